/*
 * Shows a bottom-anchored, full-width comment dialog that builds a two-level expandable list from
 * a fixed JSON string and displays it fully expanded. onCreate must call setContentView before
 * setRecyclerView and setListener, because both of those read views from the dialog_comment
 * layout. Back presses and outside touches are disabled, so the close icon is the only way to
 * dismiss it.
 */
package app.comment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.WindowManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.video.CommentListBean
import com.weltania.zmdialect.data.video.Level0Item
import com.weltania.zmdialect.data.video.Level1Item
import com.weltania.zmdialect.data.video.ShowMoreBean
import com.weltania.zmdialect.main.video.adapter.ExpandableItemAdapter
import kotlinx.android.synthetic.main.dialog_comment.*

open class CommentDialog(context: Context) : Dialog(context) {
    // A flat list that mixes top-level comment items, each holding its replies, with "show more"
    // footer entries. It is created in setRecyclerView.
    private lateinit var itemList: ArrayList<MultiItemEntity>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_comment)
        setDialogLocation()
        setRecyclerView()
        setListener()
    }

    private fun setDialogLocation() {
        // The back key and touches outside do not close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        val window = getWindow()!!
        window.setGravity(Gravity.BOTTOM);
        val layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private fun setRecyclerView() {
        itemList = ArrayList()
        // The parsed data holds two top-level comments, with two replies and one reply.
        val abean = Gson().fromJson<CommentListBean>("{\"comment\":[{\"id\":1,\"text\":\"\",\"list\":[{\"id\":\"2\",\"text\":\"\"},{\"id\":\"3\",\"text\":\"\"}]},{\"id\":1,\"text\":\"\",\"list\":[{\"id\":\"2\",\"text\":\"\"}]}]} ", CommentListBean::class.java)

        run {
            var i = 0
            // For each top comment, one Level0Item gets a Level1Item per reply and is followed by
            // a footer. With replies 2 and 1, itemList becomes [L0 with 2 subs, footer, L0 with 1
            // sub, footer], which is 4 entries.
            while (i < abean.comment.size) {
                val item = Level0Item("第一层$i", "")
                // 第二层
                var j = 0
                while (j < abean.comment[i].list.size) {
                    item.addSubItem(Level1Item("第二层$i", "哈哈哈"))
                    if (j == abean.comment[i].list.size - 1) {
                        break
                    }
                    j++
                }
                itemList.add(item)

                // A comment with no replies gets no footer entry.
                if (abean.comment[i].list.size > 0) {
                    val bean = ShowMoreBean()
                    bean.showmore = "收起"
                    itemList.add(bean)
                }

                if (i == abean.comment.size - 1) {
                    break
                }
                i++
            }
        }
        val itemAdapter = ExpandableItemAdapter(itemList)
        // Expanding inserts every sub item up front, so the replies are visible when the dialog
        // opens.
        itemAdapter.expandAll();

        //创建一个线性垂直排列的布局管理器
        val layoutmanager = LinearLayoutManager(this.context)
        recyclerview_comment.adapter = itemAdapter
        recyclerview_comment.layoutManager = layoutmanager
    }

    private fun setListener() {
        // This close icon is the only way to dismiss the dialog.
        iv_cancel_comment.setOnClickListener {
            this.dismiss()
        }
    }
}
