/*
 * Shows a dialog with a contact number and a description; its copy button puts the number on the
 * clipboard and then closes the dialog.
 */
package com.weltania.zmdialect.base.widget.dialog

import android.content.Context
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_extract_cash_black_name.*
import util.ClipboardUtils

class ExtractCashBlackNameDialog(context: Context) : BaseDialog(context) {

    /**
     * The number is read only when the button is tapped, so setAttendant must run first or the
     * click throws on the uninitialized property.
     */
    lateinit var mAttendantNum: String
    override fun initView() {
        tvCopyExit.setOnClickListener {
            ClipboardUtils.copyText(context, mAttendantNum)
            dismiss()
        }
    }

    fun setAttendant(attendantNum: String) {
        // The shown text has a fixed label in front, while the stored value stays the bare number
        // used for copying.
        tvAttendant.text = "客服微信号：${attendantNum}"
        this.mAttendantNum = attendantNum
    }

    fun setTextDes(des: String) {
        tvDes.text = des
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_extract_cash_black_name
    }

}
