/*
 * Builds a centered dialog with no title bar from a fixed layout, and lets callers configure it
 * through a nested builder. The builder collects strings and click listeners. Then build creates
 * the dialog, hides each text view or button whose string is empty, and fills in the texts. It
 * also wraps both buttons so the caller's listener runs before the dialog dismisses. The back key
 * runs an optional callback before the default back handling.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.util.ScreenUtils
import app.util.TextHighlighter
import com.weltania.zmdialect.R

open class CommonDialog : Dialog {

    /**
     * Receives the builder's title after it passes through TextHighlighter, while tvTitle receives
     * the plain message.
     */
    private lateinit var tvContent: TextView

    private lateinit var tvTitle: TextView
    /**
     * As wired in build, btLeft carries the cancel text and listener, and btRight carries the
     * confirm text and listener.
     */
    private lateinit var btLeft: Button
    private lateinit var btRight: Button

    constructor(context: Context) : super(context, R.style.SystemDialog) {
        // Only this constructor inflates the layout and binds the view fields, and Builder.build
        // relies on that.
        initViews();
    }

    private var onBackListener: OnBackListener? = null

    constructor(context: Context, themeResId: Int) : super(context, themeResId)


    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)


    private fun initViews() {
        val window = window
        // The no-title feature must be requested before setContentView, or the window throws.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.common_dialog)

        setCanceledOnTouchOutside(false) // 禁止按其他区域关闭弹框
        window.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER)
        // Replaces the default window background with the transparent color resource, so only the
        // layout's own drawing is visible.
        window.setBackgroundDrawableResource(R.color.transparent)
        val lp = window.attributes
        // The integer division runs first: a 1080-pixel screen gives 1080 / 9 = 120, and 120 * 8 =
        // 960 pixels.
        lp.width = ScreenUtils.getScreenWidth() / 9 * 8//定义宽度
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT//定义高度

        window.setAttributes(lp)
        tvContent = findViewById(R.id.textview1);
        tvTitle = findViewById(R.id.textview3);
        btLeft = findViewById(R.id.btn_positive);
        btRight = findViewById(R.id.btn_negative);

    }

    class Builder(private val context: Context) {

        private var confirmLis: View.OnClickListener? = null
        private var cancelLis: View.OnClickListener? = null
        private var bottomLis: View.OnClickListener? = null
        private var systemDialog: CommonDialog? = null
        private var title: String = ""
        private var msg: String = ""
        private var confirm: String = ""
        private var cancel: String = ""
        private var bottom: String = ""
        private var cancelable = true
        private var view: View? = null
        private var isShowBottomButton = true
        /**
         * The value goes to setCancelable in build, and false also stops the back key from closing
         * the dialog.
         */
        fun setCancelAble(isCancel: Boolean): Builder {
            this.cancelable = isCancel
            return this
        }

        fun setTitle(text: String): Builder {
            title = text
            return this
        }

        fun setMessage(text: String): Builder {
            msg = text
            return this
        }

        fun setConfirmBtn(text: String, listener: View.OnClickListener?): Builder {
            confirm = text
            confirmLis = listener
            return this
        }

        fun setCancelBtn(text: String, listener: View.OnClickListener?): Builder {
            cancel = text
            cancelLis = listener
            return this
        }

        fun setBottom(tvBottomTip: String, isShowBottomButton: Boolean, listener: View.OnClickListener?): Builder {
            bottom = tvBottomTip
            bottomLis = listener
            this.isShowBottomButton = isShowBottomButton
            return this
        }

        fun setView(view: View): Builder {
            this.view = view
            return this
        }

        fun build(): CommonDialog {
            // Each call creates a new dialog, and the builder keeps the reference so the button
            // wrappers below can dismiss it.
            systemDialog = CommonDialog(context)
            // An empty title hides tvContent and an empty message hides tvTitle, but the texts are
            // still set on the hidden views below.
            if (TextUtils.isEmpty(title)) {
                systemDialog!!.tvContent.visibility = View.GONE
            }
            if (TextUtils.isEmpty(msg)) {
                systemDialog!!.tvTitle.visibility = View.GONE
            }
            // With no confirm text, only btLeft remains and it gets its own background, and an
            // empty cancel text does the same for btRight. If both are empty, neither button
            // shows.
            if (TextUtils.isEmpty(confirm)) {
                systemDialog!!.btRight.visibility = View.GONE
                systemDialog!!.btLeft.setBackgroundResource(R.drawable.dia_bottom_red)
            }
            if (TextUtils.isEmpty(cancel)) {
                systemDialog!!.btLeft.visibility = View.GONE
                systemDialog!!.btRight.setBackgroundResource(R.drawable.dia_ios_bottom_white)
            }
            // The title goes through TextHighlighter with a color string and a character set, and
            // the message is set unchanged.
            systemDialog!!.tvContent.setText(TextHighlighter.highlight(title, "#FFDC143C","0123456789%"))
            systemDialog!!.tvTitle.setText(msg)
            systemDialog!!.btRight.setText(confirm)
            systemDialog!!.btLeft.setText(cancel)
            systemDialog!!.setCancelable(cancelable);
            // set the cancel button
            systemDialog!!.btLeft.setOnClickListener(object : View.OnClickListener {
                // The caller's listener runs first, and the dialog is dismissed afterwards
                // whatever the listener did. A null listener only dismisses.
                override fun onClick(view: View) {
                    // dismiss the dialog
                    cancelLis?.onClick(view)
                    systemDialog!!.dismiss()
                }
            })
            // set the confirm button
            systemDialog!!.btRight.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // dismiss the dialog
                    confirmLis?.onClick(view)
                    systemDialog!!.dismiss()
                }
            })


            return systemDialog!!
        }
    }

    interface OnBackListener {
        fun back()
    }

    /**
     * Runs the back callback if one is set, then the default handling, which closes the dialog
     * only when it is cancelable.
     */
    override fun onBackPressed() {
        if (onBackListener != null) {
            onBackListener!!.back()
        }
        super.onBackPressed()
    }
}
