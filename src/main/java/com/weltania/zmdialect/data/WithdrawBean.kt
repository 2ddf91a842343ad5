/*
 * Holds a withdrawal amount as a mutable string.
 */
package com.weltania.zmdialect.data

class WithdrawBean(var money: String)
