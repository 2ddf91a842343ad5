/*
 * Shows the upload-video rule text in a BaseDialog whose confirm button and close view both just
 * dismiss it, with getLayoutId supplying the layout.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseDialog

class UploadVideoRuleDialog(context: Context, cancelable: Boolean = true, canceledOnTouchOutside: Boolean = true)
    : BaseDialog(context, cancelable, canceledOnTouchOutside) {


    override fun initView() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.view_close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * 刷新规则
     *
     * @param rule 替换文本
     */
    fun setGiftRule(rule: String) {
        // The lookup finds tv_rule only once the dialog's layout has been installed.
        findViewById<TextView>(R.id.tv_rule).text = rule
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_upload_video_rule

    }
}
