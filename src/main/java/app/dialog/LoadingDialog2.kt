/*
 * Keeps at most one full-screen loading dialog in a shared singleton slot. show builds a fresh
 * dialog from the progress layout with a spinning image and displays it, replacing whatever the
 * slot held, and dismiss hides the current one. Errors while showing are logged instead of thrown,
 * and errors while dismissing are swallowed.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.util.LogUtils
import com.weltania.zmdialect.R

object LoadingDialog2 {

    /**
     * The one dialog shared by show and dismiss; dismiss leaves it set after hiding it, so the
     * next show simply overwrites it.
     */
    private var dialog: Dialog? = null

    fun show(context: Context) {
        try {
            // A dialog still on screen is closed first so two loading overlays do not stack; a
            // hidden one is just replaced.
            if (dialog != null) {
                if (dialog?.isShowing!!) {
                    dialog?.dismiss()
                    dialog = null
                }
            }
            dialog = createLoadingDialog(context)
            dialog!!.show()
        } catch (e: Exception) {
            LogUtils.e("loading_error>>>>>>>>>>" + e.message)
        }
    }

    fun dismiss() {
        try {
            if (dialog != null) {
                if (dialog?.isShowing!!) {
                    dialog?.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun createLoadingDialog(context: Context): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.updatevideo_progress, null)
        val layout = view.findViewById<RelativeLayout>(R.id.update_video_loading)
        val imageView = view.findViewById<ImageView>(R.id.update_loadingIv)
        // 加载动画
        val hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.load_animation)
        // 使用Animation
        imageView.startAnimation(hyperspaceJumpAnimation)
        val loadingDialog = Dialog(context, R.style.loading_dialog)
        loadingDialog.setContentView(layout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Outside taps are ignored, but back-press cancelling stays at the Dialog default.
        loadingDialog.setCanceledOnTouchOutside(false)
        return loadingDialog
    }
}
