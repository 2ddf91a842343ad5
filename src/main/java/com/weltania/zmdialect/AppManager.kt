/*
 * Keeps a process-wide list of live activities that callers add and remove themselves, and can
 * finish activities by simple class name.
 */
package com.weltania.zmdialect

import android.app.Activity

/**
 * 已打开页面的栈：BaseActivity 创建时加入、销毁时移除；按类名结束并移除某个页面
 */
class AppManager private constructor() {
    /**
     * Holds strong references, so an activity stays listed until removeActivity is called for it.
     */
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * 结束并移除简单类名为 simpleName 的页面
     */
    fun removeActivity(simpleName: String) {
        // filter makes a copy first, so removing from activities while looping does not throw
        // ConcurrentModificationException. Every instance with that name is finished, and none
        // when nothing matches.
        activities.filter { it.javaClass.simpleName == simpleName }.forEach {
            activities.remove(it)
            it.finish()
        }
    }

    companion object {
        private val INSTANCE = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = INSTANCE
    }
}
