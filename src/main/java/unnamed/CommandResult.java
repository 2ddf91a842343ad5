/*
 * Holds a command's id, result code and message in final fields set once by the constructor; it is
 * Serializable, and toString prints msg in single quotes.
 */
package unnamed;

import java.io.Serializable;

/**
 * The push service's answer to a command: command id, result code and message.
 */
public class CommandResult implements Serializable {
    public final int cmd;
    public final int code;
    public final String msg;

    public CommandResult(int cmd, int code, String msg) {
        this.cmd = cmd;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CommandResult{cmd=" + cmd + ", code=" + code + ", msg='" + msg + "'}";
    }
}
