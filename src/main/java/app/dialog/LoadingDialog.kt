/*
 * Keeps at most one app-wide loading dialog, a spinning image with an optional message. show
 * replaces any visible dialog with a fresh one, and dismiss hides the current one. Both catch
 * exceptions, but only show logs them, so neither lets a failure reach the caller.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.LogUtils
import com.weltania.zmdialect.R

object LoadingDialog {


    /**
     * This is the single shared dialog. dismiss hides it but leaves the reference set, and the
     * next show overwrites it.
     */
    private var dialog: Dialog? = null

    /**
     * The try block is an expression body, so the function returns whatever its last statement
     * yields: the Unit from show or from the log call.
     */
    fun show(context: Context, msg: String) = try {
        // A dialog that is still visible is closed first so two loading dialogs never stack. A
        // hidden one is simply replaced.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
        dialog = createLoadingDialog(context, msg)
        dialog!!.show()
    } catch (e: Exception) {
        LogUtils.e("loading_error>>>>>>>>>>${e.message}")
    }

    fun dismiss() {
        try {
            if (null != dialog && dialog!!.isShowing) {
                dialog?.dismiss()
            }
        } catch (e: Exception) {

        }
    }

    private fun createLoadingDialog(context: Context, msg: String): Dialog {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.base_dialog_progress, null)         // 得到加载view
        val layout = v.findViewById<FrameLayout>(R.id.dialog_view)    // 加载布局
        val tipTextView = v.findViewById<TextView>(R.id.loadingTv)
        // An empty message hides the text view, leaving only the animated image.
        if (TextUtils.isEmpty(msg))
            tipTextView.visibility = View.GONE
        else
            tipTextView.text = msg
        val imageView = v.findViewById<ImageView>(R.id.loadingIv)
        val hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.load_animation)
        imageView.startAnimation(hyperspaceJumpAnimation)
        // 创建自定义样式dialog
        val loadingDialog = Dialog(context, R.style.loading_dialog)
        loadingDialog.setContentView(layout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))// 设置布局
        // Touches outside cannot close it, so only dismiss() or the theme's back-key handling ends
        // it.
        loadingDialog.setCanceledOnTouchOutside(false)
        return loadingDialog
    }
}
