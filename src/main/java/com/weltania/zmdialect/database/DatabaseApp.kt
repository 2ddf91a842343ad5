/*
 * Keeps one process-wide Context that init sets and the lazily created instance reads; context()
 * returns null until init has run.
 */
package com.weltania.zmdialect.database

import android.annotation.SuppressLint
import android.content.Context

class DatabaseApp private constructor() {

    fun context(): Context? {
        return mContext
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var mContext: Context? = null

        fun init(context: Context) {
            mContext = context
        }

        val instance by lazy { DatabaseApp() }
    }
}
