package com.weltania.zmdialect.network.retrofit.exception

/**
 * A failed request as the listeners see it: a code and a message to show. The server's error body
 * ({"code":..,"message":..}) parses into it.
 */
class ApiErrorModel(var code: Int, var message: String?)
