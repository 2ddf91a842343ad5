/*
 * Lists dialects as rows inflated into a LinearLayout. Each row keeps its list index as a view tag
 * and passes that index to itemClickListener. Taps that isFastClick flags within 2000 ms are
 * ignored.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.isFastClick
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseDialog
import com.weltania.zmdialect.data.main.isdialectguarder.ChooseDialectBean

/**
 * @param cancelable 默认 true
 * @param canceledOnTouchOutside 默认 true
 * @param itemClickListener 点击条目时回调其位置
 * */
class ChooseDialectDialog(
    context: Context,
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    val itemClickListener: (Int) -> Unit
) :
    BaseDialog(context, cancelable, canceledOnTouchOutside) {


    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_dialect
    }

    /**
     * Rows appear only after setItemData is called.
     */
    override fun initView() {
    }

    /**
     *  设置方言列表
     * */
    fun setItemData(items: List<ChooseDialectBean.DataBean.DialectListBean>) {
        // Clearing first makes a repeat call replace the rows rather than append to them.
        findViewById<LinearLayout>(R.id.llDialect).removeAllViews()
        items.forEachIndexed { index, data ->
            val itemView = layoutInflater.inflate(
                R.layout.layout_item_choose_dialect, null
                , false
            )
            itemView.findViewById<TextView>(R.id.tvDialectName).text = data.name
            // The callback receives this list position, so the third item reports 2.
            itemView.setTag(R.id.tag_choose_dialect_position, index)
            itemView.setOnClickListener {//防抖判定
                // A tap that isFastClick flags within 2000 ms returns early and never reaches the
                // callback.
                if (it.isFastClick(2000L)) {
                    return@setOnClickListener
                }
                itemClickListener(it.getTag(R.id.tag_choose_dialect_position) as Int)
            }
            findViewById<LinearLayout>(R.id.llDialect).addView(itemView)
        }

    }

}
