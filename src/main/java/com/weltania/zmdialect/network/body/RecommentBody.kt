package com.weltania.zmdialect.network.body

/** A page of the videos recommended for a dialect channel */
data class RecommentBody(val dialectId: String, val page: Int, val size: Int)
