/*
 * Holds the status, the message and a data block in two parts: dialectList, whose entries carry an
 * id, a name and a parentName, and countyArea, with the district's image, description and two
 * AreaBean levels.
 */
package com.weltania.zmdialect.data.main.isdialectguarder;

import java.util.List;

/**
 * The dialects spoken in a district and the district's card
 */
public class ChooseDialectBean {
    public int status;
    public String msg;
    public DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<DialectListBean> dialectList;
        public CountyAreaBean countyArea;
    
        public static class DialectListBean {
            /**
             * This id is an int, while the dialect ids in the other beans here are strings.
             */
            public int id;
            public String name;
            public String parentName;
        }
    
        public static class CountyAreaBean {
            public String areaImg;
            public String desc;
            public AreaBean topArea;
            public AreaBean parentArea;
        }
    
        /**
         * topArea and parentArea share this type, each holding only a city name.
         */
        public static class AreaBean {
            public String city;
        }
    }
}
