/*
 * Shows a centered dialog whose title and body text come from the constructor. It has a close
 * button, a button that closes the dialog and posts a tab-switch event on RxBus, and an invite
 * link that opens CommonWebActivity. A bottom section is shown only when the title text contains
 * "60".
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import rxbus.RxBus
import app.intent.IntentUtils
import app.util.ScreenUtils
import com.aliyun.player.R
import com.weltania.zmdialect.data.personal.rxbus.SwitchMainTabBean
import com.weltania.zmdialect.webview.CommonWebActivity
import db.UserSession

class ReadTimeDialog(context: Context, private val title: String, private val bottomTip: String) : Dialog(context, R.style.Theme_AppCompat_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(com.weltania.zmdialect.R.layout.read_time_dialog)
        window.setGravity(Gravity.CENTER)
        //让背景透明
        window.setBackgroundDrawableResource(com.weltania.zmdialect.R.color.transparent)
        val lp = window.attributes
        // Integer division happens first, so a 720-pixel screen gives 720/9*8 = 640 pixels.
        lp.width = ScreenUtils.getScreenWidth()/9 * 8
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

        val tvTitle = findViewById<TextView>(com.weltania.zmdialect.R.id.tvTitle)
        tvTitle.text = title

        val tvContent = findViewById<TextView>(com.weltania.zmdialect.R.id.tvContent)
        tvContent.text = bottomTip


        findViewById<Button>(com.weltania.zmdialect.R.id.btLeft).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(com.weltania.zmdialect.R.id.btRight).setOnClickListener {
            dismiss()
            // The event carries 3 when UserSession reports a login and 2 otherwise; whoever
            // subscribes to SwitchMainTabBean decides what those values select.
            var which = if (UserSession.isLogin()) 3 else 2
            RxBus.get().post(SwitchMainTabBean(which))
        }

        var tvInvit = findViewById<TextView>(com.weltania.zmdialect.R.id.tvInvit)
        tvInvit.setOnClickListener {
            // This listener does not dismiss the dialog, so it stays open behind the web page.
            context.startActivity(
                IntentUtils.createIntent(
                    context, CommonWebActivity::class.java
                )
            )
        }

        var llBottomTag = findViewById<LinearLayout>(com.weltania.zmdialect.R.id.llBottomTag)
        // This is a plain substring match: a title such as "已读60分钟" shows the section, and so does
        // any title containing "160" or "600".
        if (title.contains("60")) {
            llBottomTag.visibility = View.VISIBLE
        } else {
            llBottomTag.visibility = View.GONE
        }
    }
}
