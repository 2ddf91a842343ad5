/*
 * Mutable body; unset fields keep page 1, size 20 and money 0.0.
 */
package com.weltania.zmdialect.network.body

/** A page of a history (page, size), or the amount of a withdrawal (money) */
class PrizeRequestBody {
    var page: Int = 1
    var size: Int = 20
    var money: Double = 0.0
}
