/*
 * Shows a centered dialog that puts the constructor's title into the tvReqCard view and closes
 * when its single button is pressed.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import app.util.ScreenUtils
import com.aliyun.player.R

class ReadTimeTipDialog(context: Context, private val title: String) : Dialog(context, R.style.Theme_AppCompat_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.window
        // requestFeature must come before setContentView; once content is set, Android rejects new
        // window features.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(com.weltania.zmdialect.R.layout.dialog_read_time_tip)
        window.setGravity(Gravity.CENTER)
        //让背景透明
        window.setBackgroundDrawableResource(com.weltania.zmdialect.R.color.transparent)
        val lp = window.attributes
        // Width is eight ninths of the screen, with integer division first, for example 1440/9*8 =
        // 1280 pixels.
        lp.width = ScreenUtils.getScreenWidth()/9 * 8
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

        val tvTitle = findViewById<TextView>(com.weltania.zmdialect.R.id.tvReqCard)
        tvTitle.text = title

        findViewById<Button>(com.weltania.zmdialect.R.id.btReceive).setOnClickListener {
            dismiss()
        }
    }
}
