/*
 * data is a list of channels, each with a dialect id and name. The one-argument constructor makes
 * an entry with a name only and a null id.
 */
package com.weltania.zmdialect.data.main;

import java.util.List;

/**
 * The user's dialect channels
 */
public class HomepageChannelsBean {
    public int status;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String dialect_id;
        public String dialect_name;
    
        public DataBean() {
        }
    
        public DataBean(String dialect_name) {
            this.dialect_name = dialect_name;
        }
    }
}
