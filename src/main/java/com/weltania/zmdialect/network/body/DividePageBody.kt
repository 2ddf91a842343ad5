package com.weltania.zmdialect.network.body

/** The page (from 1) of a record list */
data class DividePageBody(val pageNum: Int)
