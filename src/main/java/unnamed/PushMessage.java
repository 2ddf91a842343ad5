/*
 * Plain serializable holder with two public mutable strings and no constructor logic; fields left
 * unset print as null in toString.
 */
package unnamed;

import java.io.Serializable;

/**
 * A pushed message as the app's receiver reads it: its text and its extras (a JSON object as text).
 */
public class PushMessage implements Serializable {
    public String content;
    public String extras;

    @Override
    public String toString() {
        return "PushMessage{content='" + content + "', extras='" + extras + "'}";
    }
}
