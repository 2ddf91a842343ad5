/*
 * Builds a VerifyCodeView in a plain activity with no layout, and records its listener's answers
 * in order. It then types into the view's edit text and reads the six boxes after each change. A
 * last check uses MyEditText on its own.
 */
package com.weltania.zmdialect.widget.verify

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.weltania.zmdialect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The code boxes show what is typed, one character a box, and say when the code is complete. */
@RunWith(RobolectricTestRunner::class)
class VerifyCodeViewTest {

    @Test
    fun boxesFollowTheTypedCodeAndReportWhenItIsComplete() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val code = VerifyCodeView(activity)
        val reports = ArrayList<String>()
        code.setInputCompleteListener(object : VerifyCodeView.InputCompleteListener {
            override fun onComplete() { reports.add("complete") }
            override fun onIncomplete() { reports.add("incomplete") }
        })
        val input = code.findViewById<EditText>(R.id.edit_text_view)
        val boxes = listOf(R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5).map { code.findViewById<TextView>(it) }

        // Five characters fill boxes 0 to 4; the sixth box stays empty and the code counts as
        // incomplete.
        input.setText("12345")
        assertEquals(listOf("1", "2", "3", "4", "5", ""), boxes.map { it.text.toString() })
        assertEquals("incomplete", reports.last())
        input.append("6")
        // editContent gives the whole typed text once all six characters are in.
        assertEquals("123456", code.editContent)
        assertEquals("complete", reports.last())
        // Shortening the text clears the boxes past its end.
        input.setText("12")
        assertEquals(listOf("1", "2", "", "", "", ""), boxes.map { it.text.toString() })

        // The input keeps its cursor at the end, whatever is selected.
        val typed = MyEditText(activity)
        typed.setText("8888")
        typed.setSelection(1)
        // The cursor stays at 4, the length of the text, although 1 was asked for.
        assertEquals(4, typed.selectionStart)
    }
}
