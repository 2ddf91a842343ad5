/*
 * Wraps one private SharedPreferences file. Strings are stored directly. Lists are
 * Java-serialized, Base64-encoded without line breaks and stored as strings, and getList reverses
 * those steps. Every getInstance call builds a new wrapper, but all of them open the same file, so
 * a write through one is seen by the others.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * The ad SDK's stored settings (its config: app key, network ids, position lists). A list is kept
 * as its Java serialized form, so its elements come back as the classes they were stored as.
 */
public class PrefsStore {
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        // Using the application context keeps a passed-in Activity from being held by this object.
        prefs = context.getApplicationContext().getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        return new PrefsStore(context);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, while later reads in this process see the new
        // value at once.
        prefs.edit().putString(key, value).apply();
    }

    /** The string stored under key, or defaultValue when there is none. */
    public Object get(String key, Object defaultValue) {
        String value = prefs.getString(key, null);
        return value != null ? value : defaultValue;
    }

    public void putList(String key, List<? extends Serializable> list) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The whole list is written as one object, so every element must be Serializable. If
            // writeObject throws, the catch below leaves the stored value unchanged.
            out.writeObject(list);
            out.close();
            // NO_WRAP keeps the text on one line, and getList decodes with the same flag.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The list stored under key, or defaultValue when there is none or it cannot be read. */
    public List<?> getList(String key, List<?> defaultValue) {
        String text = prefs.getString(key, null);
        if (text == null) {
            return defaultValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            // The cast only checks that the object is a List; the element types are whatever
            // classes were stored.
            return (List<?>) in.readObject();
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
