/*
 * Shows a centered dialog built from three constructor strings, writing name, surplusNum and
 * reqNum into three text views, and closes when its button is pressed. The counts arrive as
 * strings and go into the text unchanged, so no number parsing or range check happens here.
 */
package app.dialog

import android.annotation.SuppressLint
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

class ReceiveGiftDialog(context: Context, val name: String, private val reqNum: String, private val surplusNum: String) :
    Dialog(context, R.style.Theme_AppCompat_Dialog) {

    @SuppressLint("")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(com.weltania.zmdialect.R.layout.dialog_gift)
        window.setGravity(Gravity.CENTER)
        //让背景透明
        window.setBackgroundDrawableResource(com.weltania.zmdialect.R.color.transparent)
        val lp = window.attributes
        // The same eight-ninths rule applies: integer division first, so a 1080-pixel screen gives
        // 960 pixels.
        lp.width = ScreenUtils.getScreenWidth()/9 * 8
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

        val tvTitle = findViewById<TextView>(com.weltania.zmdialect.R.id.tvContent)
        tvTitle.text = "" + name + ""

        findViewById<Button>(com.weltania.zmdialect.R.id.btReceive).setOnClickListener {
            dismiss()
        }

        val tvCenter = findViewById<TextView>(com.weltania.zmdialect.R.id.tvCenter)
        // With surplusNum "2" and name "X", this line reads "2张卡片可领取X"; an empty surplusNum leaves
        // the count out instead of failing.
        tvCenter.text = "" + surplusNum +"张卡片可领取" + name

        val tvBottomTip = findViewById<TextView>(com.weltania.zmdialect.R.id.tvBottomTip)
        // reqNum is placed in front of the fixed sentence, so "3" reads "3张礼品卡，点击领取，填写地址，快递到家".
        tvBottomTip.text = "" +reqNum +"张礼品卡，点击领取，填写地址，快递到家"
    }
}
