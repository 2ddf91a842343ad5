/*
 * Serializable response envelope. Gson maps the JSON keys "code" and "msg" to these fields through
 * SerializedName, so renaming the fields keeps the mapping.
 */
package app.ad.data;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ApiResponse implements Serializable {
    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
