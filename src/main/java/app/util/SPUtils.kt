/*
 * Wraps SharedPreferences in one object and fetches the context from ScreenUtils on every call.
 * Writers pick the typed put by the value's runtime type. Readers pick the typed get by the
 * default's type, so a key must be read with a default of the type it was written with. Overloads
 * without a filename use FILE_NAME, as do remove, clear, contains and all. Every write ends in
 * SharedPreferencesCompat.apply, which calls apply when it can and commit otherwise.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object SPUtils {
    val FILE_NAME = "dialect_shared_data"
    val YC_SHARED_DATA_NOT_CLEAR = "dialect_shared_data_not_clear"


    /**
     * Reads the default file again on each access.
     */
    val all: Map<String, *>
        get() {
            val sp = ScreenUtils.context().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            return sp.all
        }

    fun setObject(key: String, obj: Any) {
        val sp = ScreenUtils.context().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        if (obj is String) {
            editor.putString(key, obj)
        } else if (obj is Int) {
            editor.putInt(key, obj)
        } else if (obj is Boolean) {
            editor.putBoolean(key, obj)
        } else if (obj is Float) {
            editor.putFloat(key, obj)
        } else if (obj is Long) {
            editor.putLong(key, obj)
        } else {
            // Any other type is stored as its toString(), so a Double 1.5 becomes the text "1.5"
            // and reads back only as a String.
            editor.putString(key, obj.toString())
        }

       // Edits are lost unless applied or committed.
       SharedPreferencesCompat.apply(editor)
    }

    /**
     * Same branching as the two-argument setObject, but against the named file.
     */
    fun setObject(filename: String, key: String, obj: Any) {
        val sp = ScreenUtils.context().getSharedPreferences(filename, Context.MODE_PRIVATE)
        val editor = sp.edit()
        if (obj is String) {
            editor.putString(key, obj)
        } else if (obj is Int) {
            editor.putInt(key, obj)
        } else if (obj is Boolean) {
            editor.putBoolean(key, obj)
        } else if (obj is Float) {
            editor.putFloat(key, obj)
        } else if (obj is Long) {
            editor.putLong(key, obj)
        } else {
            editor.putString(key, obj.toString())
        }

        SharedPreferencesCompat.apply(editor)
    }



    fun getObjectForKey(key: String, defaultObject: Any): Any? {
        val sp = ScreenUtils.context().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        // The default's type chooses the getter. Reading a key written as Int 3 with the default
        // "0" throws ClassCastException.
        return when (defaultObject) {
            is String -> {
                sp.getString(key, defaultObject)
            }
            is Int -> {
                sp.getInt(key, defaultObject)
            }
            is Boolean -> {
                sp.getBoolean(key, defaultObject)
            }
            is Float -> {
                sp.getFloat(key, defaultObject)
            }
            is Long -> {
                sp.getLong(key, defaultObject)
            }
            else -> {
                // For any other default type, the default is ignored, so an absent key yields null
                // and a present one its stored text.
                sp.getString(key, null)
            }
        }
    }

    /**
     * Same selection rules as the two-argument form, on the named file.
     */
    fun getObjectForKey(filename:String,key: String, defaultObject: Any): Any? {
        val sp = ScreenUtils.context().getSharedPreferences(filename, Context.MODE_PRIVATE)

        return when (defaultObject) {
            is String -> {
                sp.getString(key, defaultObject)
            }
            is Int -> {
                sp.getInt(key, defaultObject)
            }
            is Boolean -> {
                sp.getBoolean(key, defaultObject)
            }
            is Float -> {
                sp.getFloat(key, defaultObject)
            }
            is Long -> {
                sp.getLong(key, defaultObject)
            }
            else -> {
                sp.getString(key, null)
            }
        }
    }


    fun remove(key: String) {
        val sp = ScreenUtils.context().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        // Removing an absent key changes nothing.
        editor.remove(key)
       SharedPreferencesCompat.apply(editor)
    }

       fun clear() {
        val sp = ScreenUtils.context().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        // Clears only FILE_NAME, so files written through the filename overloads keep their data.
        editor.clear()
        SharedPreferencesCompat.apply(editor)
    }

    /**
     * Being an operator, it allows `key in SPUtils`, and it checks only FILE_NAME.
     */
    operator fun contains(key: String): Boolean {
        val sp =  ScreenUtils.context().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return sp.contains(key)
    }


    private object SharedPreferencesCompat {
        /**
         * Looked up once, on first use of SharedPreferencesCompat, and stays null if Editor has no
         * public apply.
         */
        private val sApplyMethod = findApplyMethod()

        private fun findApplyMethod(): Method? {
            try {
                return SharedPreferences.Editor::class.java.getMethod("apply")
            } catch (e: NoSuchMethodException) {
            }

            return null
        }

        // 优先通过反射调用 apply，失败时退回 commit
        fun apply(editor: SharedPreferences.Editor) {
            // apply updates memory at once and writes to disk in the background, while commit
            // writes synchronously on the calling thread.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor)
                    return
                }
            } catch (e: IllegalArgumentException) {
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
            }

            // Reached when the method is null or invoke threw one of the caught exceptions. Other
            // exceptions propagate.
            editor.commit()
        }
    }
}
