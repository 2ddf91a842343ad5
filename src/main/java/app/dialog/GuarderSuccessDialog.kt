/*
 * Shows a non-cancelable dialog congratulating the user on becoming a guardian of a dialect, with
 * a highlighted 6000-point reward line. Taps on the lottery button are handed to the caller's
 * lambda.
 */
package app.dialog

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseDialog

class GuarderSuccessDialog(context: Context, cancelable: Boolean = false, canceledOnTouchOutside: Boolean = false,
                           var onClickListener: (View) -> Unit): BaseDialog(context, cancelable, canceledOnTouchOutside) {

  override fun getLayoutId(): Int {
    return R.layout.dialog_become_guarder_succ
  }

  override fun initView() {
    findViewById<TextView>(R.id.tvGift).text = Html.fromHtml("获得 <font color=\"#F8E921\">6000</font>守护值 可兑换现金红包和抽奖")
    // The dialog does not dismiss itself on this click, so the caller's lambda decides whether to
    // close it.
    findViewById<TextView>(R.id.tvGoLottery).setOnClickListener {
      onClickListener.invoke(it)
    }
  }

  /**
   * The view is looked up on every call, so the layout must already be set or the lookup yields
   * null.
   */
  fun setDialectName(dialect: String) {
    findViewById<TextView>(R.id.tvDialectCongra).text = "恭喜你\n成为${dialect}守护者"
  }
}
