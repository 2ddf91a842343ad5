/*
 * Reuses DialectBean.DataBean for each video entry and names the channel's sub-dialect, by id and
 * name, beside the list under data.
 */
package com.weltania.zmdialect.data.main;

import java.util.List;
import com.weltania.zmdialect.data.main.DialectBean;

/**
 * A page of the videos recommended for a dialect channel
 */
public class SelectedDialectRecommentVideoBean {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public SubDialect subDialect;
        public List<DialectBean.DataBean> data;
    
        public static class SubDialect {
            public String id;
            public String name;
        }
    }
}
