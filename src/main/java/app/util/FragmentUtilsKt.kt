/*
 * Swaps the visible fragment in one transaction: hides the old one, shows or adds the new one,
 * then commits.
 */
package app.util

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

/**
 * 切换Fragment：隐藏hideFragment，显示或添加showFragment
 * 顶层函数
 */

fun switchFragment(
    hideFragment: Fragment?,
    showFragment: Fragment,
    fragmentManager: FragmentManager,
    @IdRes containerId: Int
) {
    // Fragment管理
    val transaction = fragmentManager.beginTransaction()
    hideFragment?.let { transaction.hide(it) }
    // A fragment that is already added is only shown, because adding it again throws.
    if (showFragment.isAdded) {
        transaction.show(showFragment)
    } else {
        transaction.add(containerId, showFragment)
    }
    transaction.commit()
}
