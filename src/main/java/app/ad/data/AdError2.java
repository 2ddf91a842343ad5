/*
 * Serializable holder for an error code and message, passed to listeners when an ad fails to load
 * or no ad comes back.
 */
package app.ad.data;

import java.io.Serializable;

public class AdError2 implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
