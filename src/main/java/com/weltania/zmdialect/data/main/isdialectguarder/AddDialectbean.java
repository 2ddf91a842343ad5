/*
 * Has no fields of its own; only the nested MyListBean carries a dialect id and name.
 */
package com.weltania.zmdialect.data.main.isdialectguarder;

/**
 * The channels a user adds
 */
public class AddDialectbean {

    public static class DataBean {
    
        public static class MyListBean {
            public String dialect_id;
            public String dialect_name;
        }
    }
}
