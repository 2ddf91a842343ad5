/*
 * Holds two String fields that default to empty rather than null.
 */
package com.weltania.zmdialect.data.main.isdialectguarder;

public class ConfirmParamterBean {

    public String dialect_id = "";//所选的方言ID
    public String city_code = "";//定位的城市代码
}
