/*
 * A Dialog base with the BaseDialog style whose subclasses supply a layout id and set up views.
 * initView runs from the base constructor, so subclass properties with initializers are not yet
 * assigned when it runs.
 */
package com.weltania.zmdialect.base

import android.app.Dialog
import android.content.Context
import com.weltania.zmdialect.R

/**
 * 对话框基类：构造时即设置布局并调用 initView，所以 show() 之前就可以给视图设置内容
 */
abstract class BaseDialog(context: Context, cancelable: Boolean = true, canceledOnTouchOutside: Boolean = true) :
    Dialog(context, R.style.BaseDialog) {

    init {
        setContentView(getLayoutId())
        setCancelable(cancelable)
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        initView()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()
}
