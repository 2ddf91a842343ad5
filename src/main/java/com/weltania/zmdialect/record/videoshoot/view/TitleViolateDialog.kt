/*
 * Shows the title-violation layout as a dialog with one wired button, which only closes it. Clicks
 * on that button pass through TitleViolateFastClickListener, so a click it flags as a fast repeat
 * does nothing.
 */
package com.weltania.zmdialect.record.videoshoot.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.weltania.zmdialect.R

class TitleViolateDialog(private val mContext: Activity) : Dialog(mContext) {
    var deltelistener: DeletepartListener? = null

    fun setOnDeltePartListener(deltelistener: DeletepartListener) {
        this.deltelistener = deltelistener
    }

    interface DeletepartListener {
        fun confirmdelte()

        fun cancaldelete()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_title_violate)
        // An outside tap does not close the dialog, so the confirm button or the back key must be
        // used.
        setCanceledOnTouchOutside(false)
        val confirmView = this@TitleViolateDialog.findViewById<TextView>(R.id.tv_confirm_publish)
        // The 800 is passed to isFastClick on confirmView, and a click it flags is dropped before
        // dismiss runs.
        confirmView.setOnClickListener(
                TitleViolateFastClickListener(confirmView,
                        800,
                        View.OnClickListener {
                            dismiss()
                        }
                )
        )
    }

}
