/*
 * Shows a centered, non-cancelable message dialog filled from a MessageDialogBean, with a confirm
 * button, a not-show-again button and a close icon. Each click first passes through a throttle
 * wrapper that calls isFastClick with 800 and forwards only clicks it does not flag back to this
 * dialog's onClick, which routes by view id. Confirm and not-show-again report the bean to the
 * optional listener before dismissing, while close dismisses silently.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.isFastClick
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.main.MessageDialogBean

class MessageDialog(private val activity: Activity, private val messageDialogBean: MessageDialogBean) : Dialog(activity, com.aliyun.player.R.style.Theme_AppCompat_Dialog), View.OnClickListener {

    /**
     * When unset, confirm and not-show-again still dismiss but nobody is notified.
     */
    private var listener: UniteMessageListener? = null

    fun setListener(listener: UniteMessageListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unite_message_dialog)
        // Back press and outside taps cannot close it, so the user leaves through its own buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val window = window!!
        window.setGravity(Gravity.CENTER)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes

        val tvConfirm = findViewById<TextView>(R.id.tv_confirm_mgdlg)
        // The wrapper calls back into onClick below with the same view.
        tvConfirm.setOnClickListener(ConfirmClickListener(tvConfirm, 800, this))
        val ivCancel = findViewById<ImageView>(R.id.iv_cancle_mgdlg)
        ivCancel.setOnClickListener(CloseClickListener(ivCancel, 800, this))
        val tvNotShowagain = findViewById<TextView>(R.id.tv_not_showagain)
        tvNotShowagain.setOnClickListener(NotShowAgainClickListener(tvNotShowagain, 800, this))
        //数据回显
        messageDialogBean.data?.let {
            // Layout defaults stay when title or content is null.
            if (it.title != null) findViewById<TextView>(R.id.tv_title_mgdlg).text = it.title
            if (it.content != null) findViewById<TextView>(R.id.tv_content_mgdlg).text = it.content
            // Only the first two entries are used: one entry relabels confirm, two also relabel
            // not-show-again, and an empty list keeps both layout labels.
            it.btn.let { btn ->
                if (btn.size > 0) {
                    /*设置确定按钮文字*/
                    findViewById<TextView>(R.id.tv_confirm_mgdlg).text = btn[0].title
                    if (btn.size >= 2) {
                        /*设置不再提醒按钮文字*/
                        findViewById<TextView>(R.id.tv_not_showagain).text = btn[1].title
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Closing reports nothing to the listener.
            R.id.iv_cancle_mgdlg -> dismiss()
            R.id.tv_confirm_mgdlg -> {
                listener?.onConfirm(messageDialogBean)
                dismiss()
            }
            R.id.tv_not_showagain -> {
                listener?.onNotShowAgain(messageDialogBean)
                dismiss()
            }
        }
    }

    interface UniteMessageListener {
        fun onNotShowAgain(messageDialogBean: MessageDialogBean)
        fun onConfirm(messageDialogBean: MessageDialogBean)
    }

    /**
     * Drops the click when isFastClick on the wrapped view returns true, otherwise forwards it;
     * the two listener classes below do the same.
     */
    class ConfirmClickListener(private val view: View, private val time: Long, private val listener: View.OnClickListener) : View.OnClickListener {
        override fun onClick(v: View) {
            if (view.isFastClick(time)) {
            } else {
                listener.onClick(v)
            }
        }
    }

    class CloseClickListener(private val view: View, private val time: Long, private val listener: View.OnClickListener) : View.OnClickListener {
        override fun onClick(v: View) {
            if (view.isFastClick(time)) {
            } else {
                listener.onClick(v)
            }
        }
    }

    class NotShowAgainClickListener(private val view: View, private val time: Long, private val listener: View.OnClickListener) : View.OnClickListener {
        override fun onClick(v: View) {
            if (view.isFastClick(time)) {
            } else {
                listener.onClick(v)
            }
        }
    }
}
