/*
 * Holds the status, the message and a DataBeanX wrapper whose own data field lists dialects by id
 * and name, so the list sits two levels deep, at getData().data.
 */
package com.weltania.zmdialect.data.login;

import java.util.List;

/**
 * Other dialects a new guardian may follow
 */
public class MoreDialectBean {
    public int status;
    public String msg;
    public DataBeanX data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        public List<DataBean> data;
    
        public static class DataBean {
            public String id;
            public String name;
        }
    }
}
