/*
 * Holds the status, the message and a page under data: totalCount plus the records, each with an
 * id, a prize name, an image, a creation time and a status kept as a string.
 */
package com.weltania.zmdialect.data.personal;

import java.util.List;

/**
 * A page of the prize exchanges
 */
public class ConvertRecordBean {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public int totalCount;
        public List<ConvertRecord> list;
    
        public static class ConvertRecord {
            public String id;
            public String prizeName;
            public String img_url;
            public String created_at;
            public String status;
        }
    }
}
