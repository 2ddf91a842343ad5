/*
 * Fragment that turns on its title bar and a status bar drawn with the bg_20_fc753e drawable,
 * switches statistics off before attaching, and closes its host activity when the title back
 * button is clicked.
 */
package com.weltania.zmdialect.base.example

import android.os.Bundle
import android.view.View
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseFragment

/**
 * @描述: 多个view设置状态栏高度
 */
class MultiViewStatusBarFragment : BaseFragment() {
    override fun onCreateBefore(savedInstanceState: Bundle?) {
        super.onCreateBefore(savedInstanceState)
        showTitleView = true
        showStatusBar = true
        setStatusBarColorIdCan(R.drawable.bg_20_fc753e)
    }

    override fun onAttachBefore() {
        super.onAttachBefore()
        isNeedStatistics = false
    }

    /**
     * activity!! throws if the fragment is no longer attached when the back click runs.
     */
    override fun getTitleViewBackClickAction(): (view: View) -> Unit = {
        activity!!.finish()
    }

    override fun layoutResId(): Int = R.layout.fragment_multi_view_status_bar

    override fun init() {

    }

    override fun logic() {

    }
}
