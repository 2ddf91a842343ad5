/*
 * Unlike most answers here, data is a list directly, each entry holding an id and a name.
 */
package com.weltania.zmdialect.data.main;

import java.util.List;

/**
 * The dialect categories
 */
public class DialectCategoryBean {
    public int status;
    public String msg;
    public List<DialectCategory> data;

    public static class DialectCategory {
        public String id;
        public String name;
    }
}
