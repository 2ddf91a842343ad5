/*
 * Maps each failure kind to a code and a string resource, and builds the ApiErrorModel with the
 * message resolved against a Context. The HTTP entries equal a response status. Codes 1001 to 1004
 * lie outside the HTTP range, so HttpManager's lookup by status never lands on them.
 */
package com.weltania.zmdialect.network.retrofit.exception

import android.content.Context
import android.support.annotation.StringRes
import com.weltania.zmdialect.R

/**
 * The failures the app tells apart. HTTP failures carry their HTTP status; the others carry a code
 * of their own.
 */
enum class ApiErrorType(val code: Int, @StringRes private val messageId: Int) {
    INTERNAL_SERVER_ERROR(500, R.string.api_error_internal_server),
    BAD_GATEWAY(502, R.string.api_error_bad_gateway),
    NOT_FOUND(404, R.string.api_error_not_found),
    RELOGIN(401, R.string.api_error_relogin),
    REQUEST_TOOMANY(429, R.string.api_error_request_too_many),
    PARSING_FAILURE(1001, R.string.api_error_parsing_failure),
    NETWORK_NOT_CONNECT(1002, R.string.api_error_network_not_connect),
    CONNECTION_TIMEOUT(1003, R.string.api_error_connection_timeout),
    UNEXPECTED_ERROR(1004, R.string.api_error_unexpected);

    fun getApiErrorModel(context: Context): ApiErrorModel = ApiErrorModel(code, context.getString(messageId))
}
