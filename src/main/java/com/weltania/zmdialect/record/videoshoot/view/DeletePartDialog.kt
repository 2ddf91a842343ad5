/*
 * A delete-part confirmation dialog that reports the user's choice through a DeletepartListener.
 * Each button first dismisses the dialog and then calls confirmdelte or cancaldelete. If no
 * listener has been set, the buttons only close the dialog.
 */
package com.weltania.zmdialect.record.videoshoot.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.weltania.zmdialect.R

class DeletePartDialog(private val mContext: Activity) : Dialog(mContext) {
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
        setContentView(R.layout.dialog_delete_part)
        // Outside taps are ignored, but the back key can still cancel the dialog, and that calls
        // neither callback.
        setCanceledOnTouchOutside(false)
        this@DeletePartDialog.findViewById<TextView>(R.id.tv_delte_confirmlg).setOnClickListener {
            dismiss()
            deltelistener?.confirmdelte()
        }
        this@DeletePartDialog.findViewById<TextView>(R.id.tv_delte_cancallg).setOnClickListener {
            dismiss()
            deltelistener?.cancaldelete()
        }
    }

}
