/*
 * Carries one public int position, which starts at zero, without accessors.
 */
package com.weltania.zmdialect.data.main.isdialectguarder;

public class RxAddTabBean {

    public int position = 0;

}
