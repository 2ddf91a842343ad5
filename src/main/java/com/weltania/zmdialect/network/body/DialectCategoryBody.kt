package com.weltania.zmdialect.network.body

/** The dialect categories shown to a user */
data class DialectCategoryBody(val userId: String)
