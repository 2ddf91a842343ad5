/*
 * Shows a dialog whose text views hold HTML with a colored span. Both buttons dismiss it and pass
 * the clicked view to clickListener, so callers tell them apart by view. Each setter replaces text
 * that initView would otherwise overwrite.
 */
package app.dialog

import android.content.Context
import android.text.Html
import android.view.View

import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_visit_video_gift.*

class VisitVideoGiftDialog(
    context: Context,
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    var clickListener: (View) -> Unit
) : BaseDialog(context, cancelable, canceledOnTouchOutside) {

    override fun getLayoutId(): Int = R.layout.dialog_visit_video_gift

    override fun initView() {
        this.tvVisitGiftDes.text =
            Html.fromHtml("观看2分钟可领<font color=\"#FC753E\">1000守护值</font>")
        // The dialog dismisses before the listener runs, so the callback sees it already closing.
        this.tvKeepVisiting.setOnClickListener {
            this.dismiss()
            clickListener(it)
        }
        this.tvGoLottery.setOnClickListener {
            this.dismiss()
            clickListener(it)
        }
    }

    // A Float always renders with a decimal: 2f shows as 2.0.
    fun setVisitGiftDes(duration: Float) {
        this.tvVisitGiftDes.text =
            Html.fromHtml("观看${duration}分钟可领<font color=\"#FC753E\">1000守护值</font>")
    }

    fun setLastCountDes(lastCount: String) {
        this.tvLastDes.text = Html.fromHtml("今天还可以领<font color=\"#FC753E\">${lastCount}次</font>")
    }
}
