/*
 * The three levels nest as lists. Each level's toString returns only its name, so a picker or
 * adapter that shows items through toString lists plain names, and an entry with a null name gives
 * null.
 */
package com.weltania.zmdialect.data.main.isdialectguarder;

import java.util.List;

/**
 * A province of the area data the city picker shows, with its cities and their districts; each
 * carries its administrative code and its name.
 */
public class ProvinceBean {
    public String code;
    public String name;
    public List<CityBean> cityList;

    @Override
    public String toString() {
        return name;
    }

    public static class CityBean {
        public String code;
        public String name;
        public List<DistrictBean> districtList;

        @Override
        public String toString() {
            return name;
        }

        public static class DistrictBean {
            public String code;
            public String name;

            @Override
            public String toString() {
                return name;
            }
        }
    }
}
