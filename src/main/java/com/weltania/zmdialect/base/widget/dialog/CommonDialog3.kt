/*
 * Builds a centred dialog with a title, a message, optional custom content, a bottom tip line and
 * up to two buttons. Builder only collects texts, flags and listeners. build() creates the dialog
 * through the single-argument constructor, whose initWindow inflates the layout and binds the
 * title and button views. Only after that does build() apply visibility, texts, backgrounds and
 * click handlers. Every click handler runs its optional listener first and dismisses the dialog
 * afterwards.
 */
package com.weltania.zmdialect.base.widget.dialog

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
import com.weltania.zmdialect.R
import app.util.ScreenUtils

open class CommonDialog3 : Dialog {
    /**
     * These views are assigned only in initWindow, so they exist only on instances made with the
     * single-argument constructor; reading them on a dialog from another constructor throws.
     */
    private lateinit var titleView: TextView
    private lateinit var leftButton: Button
    private lateinit var rightButton: Button
    private var backListener: OnBackListener? = null

    constructor(context: Context) : super(context, R.style.SystemDialog) {
        initWindow()
    }

    private fun initWindow() {
        val dialogWindow = window!!
        // This must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.common_dialog3)
        setCanceledOnTouchOutside(false)
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setBackgroundDrawableResource(R.color.transparent)
        val layoutParams = dialogWindow.attributes
        // Dialog takes eight ninths of the screen width
        layoutParams.width = ScreenUtils.getScreenWidth() / 9 * 8
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = layoutParams

        titleView = findViewById(R.id.tv_title)
        leftButton = findViewById(R.id.left)
        rightButton = findViewById(R.id.right)
    }

    /**
     * Unlike the single-argument constructor, this one does not call initWindow, so no layout,
     * window sizing or view binding happens.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    /**
     * Empty strings count as unset, and an unset text hides its view in build(); build() reads
     * every setting once, so changing the builder later does not affect a dialog already built.
     */
    class Builder(private val context: Context) {
        private var titleText: String = ""
        private var messageText: String = ""
        private var cancelText: String = ""
        private var confirmText: String = ""
        private var bottomTip: String = ""
        private var cancelable: Boolean = true
        private var showBottom: Boolean = true
        private var cancelListener: View.OnClickListener? = null
        private var confirmListener: View.OnClickListener? = null
        private var bottomListener: View.OnClickListener? = null
        private var view: View? = null

        fun setCancelAble(isCancel: Boolean): Builder {
            this.cancelable = isCancel
            return this
        }

        fun setTitle(text: String): Builder {
            titleText = text
            return this
        }

        fun setMessage(text: String): Builder {
            messageText = text
            return this
        }

        fun setCancelBtn(text: String, listener: View.OnClickListener?): Builder {
            cancelText = text
            cancelListener = listener
            return this
        }

        fun setConfirmBtn(text: String, listener: View.OnClickListener?): Builder {
            confirmText = text
            confirmListener = listener
            return this
        }

        fun setBottom(tvBottomTip: String, isShowBottomButton: Boolean, listener: View.OnClickListener?): Builder {
            bottomTip = tvBottomTip
            showBottom = isShowBottomButton
            bottomListener = listener
            return this
        }

        fun setView(view: View): Builder {
            this.view = view
            return this
        }

        fun build(): CommonDialog3 {
            val dialog = CommonDialog3(context)

            if (TextUtils.isEmpty(titleText)) {
                dialog.titleView.visibility = View.GONE
            }

            // The right button carries the cancel text and listener; without cancel text it is
            // hidden and the left button switches to a different background drawable.
            if (TextUtils.isEmpty(cancelText)) {
                dialog.rightButton.visibility = View.GONE
                dialog.leftButton.setBackgroundResource(R.drawable.dia_bottom_red)
            }

            // Likewise the left button carries the confirm text and listener, so if both texts are
            // empty both buttons end up hidden.
            if (TextUtils.isEmpty(confirmText)) {
                dialog.leftButton.visibility = View.GONE
                dialog.rightButton.setBackgroundResource(R.drawable.dia_ios_bottom_white)
            }

            // The title is assigned even when it was hidden above, so in that case the hidden view
            // just holds empty text.
            dialog.titleView.text = titleText
            dialog.rightButton.text = cancelText
            dialog.leftButton.text = confirmText
            val messageView = dialog.findViewById<TextView>(R.id.tv_message)
            messageView.text = messageText
            messageView.visibility = if (TextUtils.isEmpty(messageText)) View.GONE else View.VISIBLE
            // The custom view is appended to fl_content after any children the layout already
            // places there.
            view?.let { dialog.findViewById<ViewGroup>(R.id.fl_content).addView(it) }
            val bottomView = dialog.findViewById<TextView>(R.id.tv_bottom_tip)
            bottomView.text = bottomTip
            // The tip shows only when both conditions hold; for example setBottom("", true, l)
            // still leaves it hidden.
            bottomView.visibility = if (showBottom && !TextUtils.isEmpty(bottomTip)) View.VISIBLE else View.GONE
            bottomView.setOnClickListener {
                bottomListener?.onClick(it)
                dialog.dismiss()
            }

            // This governs whether the back key cancels the dialog; cancelling on an outside touch
            // stays off from initWindow either way.
            dialog.setCancelable(cancelable)

            // The listener fires before dismiss, and the dialog closes even when no listener was
            // given.
            dialog.leftButton.setOnClickListener {
                confirmListener?.onClick(it)
                dialog.dismiss()
            }
            dialog.rightButton.setOnClickListener { v ->
                cancelListener?.onClick(v)
                dialog.dismiss()
            }

            return dialog
        }
    }

    /**
     * The hook runs before the default handling, which closes the dialog only if it is cancelable.
     */
    override fun onBackPressed() {
        backListener?.back()
        super.onBackPressed()
    }

    interface OnBackListener {
        fun back()
    }
}
