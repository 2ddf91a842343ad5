/*
 * Two public fields and no methods; they default to 0 and null.
 */
package com.weltania.zmdialect.data.base;

/**
 * An answer of the dialect host that carries only its status (0 = done) and message
 */
public class BaseResponse {
    public int status;
    public String msg;
}
