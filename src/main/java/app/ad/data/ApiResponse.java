package app.ad.data;

import java.io.Serializable;

import json.JsonField;

/**
 * Maps the JSON keys "code" and "msg"; the field names need not match the keys.
 */
public class ApiResponse implements Serializable {
    @JsonField("code")
    private int code;

    @JsonField("msg")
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
