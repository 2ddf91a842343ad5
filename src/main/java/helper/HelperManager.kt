/*
 * One instance per process, created lazily on first use; openHelper only forwards to the
 * activity's callPhone.
 */
package helper

import com.weltania.zmdialect.base.BaseActivity

/**
 * 帮助：拨打客服电话
 */
class HelperManager private constructor() {

    companion object {
        val instance: HelperManager by lazy { HelperManager() }
    }

    /** 先申请拨号权限，已有权限时直接拨出 */
    fun openHelper(activity: BaseActivity) {
        activity.callPhone()
    }
}
