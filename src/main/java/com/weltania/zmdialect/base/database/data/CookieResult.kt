package com.weltania.zmdialect.base.database.data

/**
 * One cached response: the url it was fetched for, its body, and when it was saved (ms).
 */
class CookieResult(var url: String, var result: String, var time: Long)
