/*
 * A dialog with one input field. Confirm passes the EditText itself to onConfirm and does not
 * close the dialog, and cancel closes it. onConfirm is a var, so the handler can be replaced after
 * construction.
 */
package app.dialog

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseDialog

/**
 * 修改简介弹窗：确认时把输入框交给调用方，由调用方决定是否关闭
 */
class EditSignatureDialog(context: Context, var onConfirm: (EditText) -> Unit) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_edit_signature
    }

    override fun initView() {
        val etSignature = findViewById<EditText>(R.id.etSignature)
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            onConfirm.invoke(etSignature)
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }
}
