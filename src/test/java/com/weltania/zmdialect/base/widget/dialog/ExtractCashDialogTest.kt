/*
 * Checks the two withdrawal dialogs on a bare Robolectric activity. Each test sets the dialog's
 * text through its setters before show, reads the bound TextViews by id, and clicks the one button
 * that must both act and close the dialog.
 */
package com.weltania.zmdialect.base.widget.dialog

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.app.Activity
import com.weltania.zmdialect.R

@RunWith(RobolectricTestRunner::class)
class ExtractCashDialogTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a freshly built and resumed
     * activity to attach its dialog to.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The success dialog shows the amount it is given, to two places, and closes on confirm. */
    @Test
    fun successShowsTheAmount() {
        val dialog = ExtractCashSuccDialog(activity)
        dialog.setExtractMoney("5")
        dialog.show()
        // The plain "5" comes back with two decimal places and a unit suffix, so the dialog
        // formats the amount rather than copying the string.
        assertEquals("5.00元", dialog.findViewById<TextView>(R.id.tvMoney).text.toString())
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()
        assertFalse(dialog.isShowing)
    }

    /** The refused-withdrawal dialog shows the reason and the attendant, and copies the attendant's id on exit. */
    @Test
    fun refusalShowsAndCopiesTheAttendant() {
        val dialog = ExtractCashBlackNameDialog(activity)
        dialog.setTextDes("账号异常，暂不能提现")
        dialog.setAttendant("zm-kefu")
        dialog.show()
        assertEquals("账号异常，暂不能提现", dialog.findViewById<TextView>(R.id.tvDes).text.toString())
        assertEquals("客服微信号：zm-kefu", dialog.findViewById<TextView>(R.id.tvAttendant).text.toString())
        dialog.findViewById<TextView>(R.id.tvCopyExit).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button puts only the attendant id on the clipboard, without the label prefix
        // that tvAttendant shows.
        assertEquals("zm-kefu", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertFalse(dialog.isShowing)
    }
}
