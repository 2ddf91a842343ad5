/*
 * Colors the text one character at a time. Each character of text that appears in chars gets its
 * own one-character span, so "abca" with chars "a" gets spans at 0 and 3. Color.parseColor throws
 * on a malformed colorHex.
 */
package app.util

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * 文字中的指定字符着色
 */
object TextHighlighter {

    /** text 中每个属于 chars 的字符用 colorHex（如 #FFDC143C）着色 */
    fun highlight(text: String, colorHex: String, chars: String): CharSequence {
        val spannable = SpannableString(text)
        val color = Color.parseColor(colorHex)
        text.forEachIndexed { index, c ->
            if (chars.indexOf(c) >= 0) {
                spannable.setSpan(ForegroundColorSpan(color), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }
}
