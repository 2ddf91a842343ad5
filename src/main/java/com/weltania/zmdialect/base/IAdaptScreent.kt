/*
 * Both checks default to true, so an implementer overrides only adaptScreen unless it needs a
 * different answer.
 */
package com.weltania.zmdialect.base

/**
 * 页面的屏幕适配：adaptScreen 在创建和恢复时调用，按 isCustomStatusBar / checkAdaptedScreen 显示或隐藏状态栏
 */
interface IAdaptScreent {
    fun adaptScreen()

    fun isCustomStatusBar(): Boolean = true

    fun checkAdaptedScreen(): Boolean = true
}
