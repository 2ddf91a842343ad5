package com.weltania.zmdialect.data.personal.present

/** The card grid of a prize: its rows and columns, and how many cards the user holds */
data class PresentProgressBean(val row: Int, val column: Int, val cardNumber: Int)
