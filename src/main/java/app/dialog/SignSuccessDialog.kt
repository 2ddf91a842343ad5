/*
 * Centred confirmation dialog that shows a sign-in score, with one button that runs the caller's
 * callback and closes the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.weltania.zmdialect.R

class SignSuccessDialog(context: Context, confirmClickListener: (View) -> Unit) : Dialog(context, com.aliyun.player.R.style.Theme_AppCompat_Dialog) {


    /**
     * Content is set up in init rather than onCreate, so setSignScore can find its view right
     * after construction, before show.
     */
    init {
        val dialogWindow = getWindow()!!
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_sign_success)
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setBackgroundDrawableResource(R.color.transparent)

        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT //设置高度
        dialogWindow.attributes = lp

        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            // The callback runs before dismiss and receives the tapped view.
            confirmClickListener(it)
            dismiss()

        }
    }

    fun setSignScore(score: Int) {
        // Concatenation turns the number into text, so 15 becomes "15".
        findViewById<TextView>(R.id.tvSignScore).text = "" + score + ""
    }


}
