/*
 * Stores cached responses in a private SQLite file, one row per url with the body and a save time
 * in milliseconds. A single shared instance, rebuilt when DatabaseApp's context changes, opens the
 * database lazily through SQLiteOpenHelper on the first query or write. saveCookie inserts or
 * overwrites, updateCookie changes only a row that exists, and deleteCookie matches by url alone.
 */
package com.weltania.zmdialect.base.database.utils

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.weltania.zmdialect.base.database.data.CookieResult
import com.weltania.zmdialect.database.DatabaseApp

/**
 * The response cache: one row per url in the app's SQLite database.
 */
class CookieDbUtil private constructor(private val context: Context) {

    private val helper = object : SQLiteOpenHelper(context, DB_NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // url is the primary key, so two saves for the same url leave one row.
            db.execSQL("CREATE TABLE $TABLE (url TEXT PRIMARY KEY, result TEXT, time INTEGER)")
        }

        // The helper is built with version 1, so this is reached only if that number is raised,
        // and it changes nothing.
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    fun queryCookieBy(url: String): CookieResult? {
        // The url is bound as a selection argument, so quotes in it cannot break the SQL. use
        // closes the cursor on both return paths.
        helper.readableDatabase.query(TABLE, arrayOf("url", "result", "time"), "url = ?", arrayOf(url), null, null, null)
            .use { cursor ->
                if (!cursor.moveToFirst()) {
                    return null
                }
                // Columns are read by position, in the order requested above: url, result, time.
                return CookieResult(cursor.getString(0), cursor.getString(1), cursor.getLong(2))
            }
    }

    fun saveCookie(cookie: CookieResult) {
        // CONFLICT_REPLACE deletes any row with the same url and inserts the new one, so a save
        // also serves as an update.
        helper.writableDatabase.insertWithOnConflict(TABLE, null, values(cookie), SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun updateCookie(cookie: CookieResult) {
        // Affects zero rows when the url is not stored yet; saveCookie creates it.
        helper.writableDatabase.update(TABLE, values(cookie), "url = ?", arrayOf(cookie.url))
    }

    fun deleteCookie(cookie: CookieResult) {
        helper.writableDatabase.delete(TABLE, "url = ?", arrayOf(cookie.url))
    }

    private fun values(cookie: CookieResult) = ContentValues().apply {
        put("url", cookie.url)
        put("result", cookie.result)
        put("time", cookie.time)
    }

    companion object {
        private const val DB_NAME = "zmdialect_cookie.db"
        private const val TABLE = "cookie"

        private var instance: CookieDbUtil? = null

        /** Follows DatabaseApp's context: a new one (DatabaseApp.init again) opens its own database. */
        @JvmStatic
        @Synchronized
        fun instance(): CookieDbUtil {
            // The !! throws when DatabaseApp has no context yet, such as before
            // CalendarApp.onCreate has run.
            val context = DatabaseApp.instance.context()!!
            // Compares by identity: any other context object, even an equal one, gets a new helper
            // and its own connection to the same file.
            if (instance?.context !== context) {
                instance = CookieDbUtil(context)
            }
            return instance!!
        }
    }
}
