package com.weltania.zmdialect.network.body

/** Sign-in with the code WeChat's auth gave */
data class LoginWeChatInfoBody(val code: String)
