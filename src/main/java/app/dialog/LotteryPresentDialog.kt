/*
 * Presents a centered, wrap-sized dialog listing lottery prizes from a LotteryBeanData, one
 * inflated row per entry whose status is 0. The window is set up and the click handlers are wired
 * once in init. showLotteryData can then be called repeatedly, clearing and rebuilding the list
 * each time. Confirm dismisses the dialog before running the caller's listener, while close only
 * dismisses it.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import image.ImageLoader
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.present.LotteryBeanData

class LotteryPresentDialog(context: Context, confirmBtnClickListener: View.OnClickListener) :
  Dialog(context, com.aliyun.player.R.style.Theme_AppCompat_Dialog) {

  /**
   * This is set only by showLotteryData. Reading it before that call throws
   * UninitializedPropertyAccessException.
   */
  lateinit var lotteryData: LotteryBeanData
  var rootView: ViewGroup

  var mLayoutInflater: LayoutInflater

  init {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    val window = window!!
    mLayoutInflater = LayoutInflater.from(context)
    // Inflating against the decor view with attachToRoot false gives the root layout params from a
    // parent without attaching it there.
    rootView =
      mLayoutInflater.inflate(R.layout.dialog_lottery_present, window.decorView as ViewGroup, false) as ViewGroup
    setContentView(rootView)

    window.setGravity(Gravity.CENTER)
    // A transparent window background lets the layout's own shape show instead of the theme's
    // dialog background.
    window.setBackgroundDrawableResource(R.color.transparent)

    val wmlp = window.attributes
    wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT
    wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT

    window.attributes = wmlp

    findViewById<ImageView>(R.id.ivClose).setOnClickListener {
      dismiss()
    }
    findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
      dismiss()
      confirmBtnClickListener.onClick(it)
    }
  }

  fun setConfirmBtnText(text: String) {
    findViewById<TextView>(R.id.tvConfirm).text = text
  }

  fun showLotteryData(data: LotteryBeanData) {
    // Only status 0 entries become rows. The tip still reports successNum, so the stated count can
    // differ from the number of rows shown.
    val notPresent = data.list.filter { it.status == 0 }
    findViewById<TextView>(R.id.tvLotteryTip).text = "已抽奖${data.successNum}次，获得奖品"
    // Removing the old rows keeps repeated calls from stacking duplicate prizes.
    findViewById<LinearLayout>(R.id.llLotteryPresent).removeAllViews()
    lotteryData = data
    for (index in notPresent.indices) {
      val item = notPresent[index]
      val lotteryView = mLayoutInflater.inflate(R.layout.layout_item_lottery_present_list, findViewById<LinearLayout>(R.id.llLotteryPresent), false)
      // An entry with prizeId "1007" shows only its money as text. Every other entry shows the
      // present block with "x" followed by num.
      if (item.prizeId == "1007") {
        lotteryView.findViewById<TextView>(R.id.tvCash).visibility = View.VISIBLE
        lotteryView.findViewById<LinearLayout>(R.id.llPresent).visibility = View.GONE
        lotteryView.findViewById<TextView>(R.id.tvCash).text = "${item.money}元"
      } else {
        lotteryView.findViewById<TextView>(R.id.tvCash).visibility = View.GONE
        lotteryView.findViewById<LinearLayout>(R.id.llPresent).visibility = View.VISIBLE
        lotteryView.findViewById<TextView>(R.id.tvCardCount).text = "x${item.num}"
      }
      // The last row drops its spacer. With three rows, only indices 0 and 1 keep it.
      if (index == notPresent.size - 1) {
        lotteryView.findViewById<View>(R.id.viewSpace).visibility = View.GONE
      }
      ImageLoader.instance.load(lotteryView.findViewById(R.id.ivPresent), item.img_url)

      lotteryView.findViewById<TextView>(R.id.tvPresentName).text = item.prizeName

      findViewById<LinearLayout>(R.id.llLotteryPresent).addView(lotteryView)
    }
  }

}
