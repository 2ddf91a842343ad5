/*
 * Public-field holder for one page of guard score history: data.list gives each entry's two texts,
 * its creation time as a string, its score and a numeric type.
 */
package com.weltania.zmdialect.data.personal;

import java.util.List;

/**
 * A page of the guard score history
 */
public class GuardRecordBean {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;
    
        public static class ListBean {
            public String typeTxt;
            public String typeSubTxt;
            public String created_at;
            public int score;
            public int type;
        }
    }
}
