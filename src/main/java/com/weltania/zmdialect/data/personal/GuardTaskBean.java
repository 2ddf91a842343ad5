/*
 * Public-field holder for the guard tasks: data is a plain list with one entry per task, and each
 * entry's own status is separate from the call's status.
 */
package com.weltania.zmdialect.data.personal;

import java.util.List;

/**
 * The guard tasks and whether each is done today
 */
public class GuardTaskBean {
    public int status;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public int type;
        public String title;
        public String desc;
        public int score;
        public int status;
    }
}
