/*
 * Builds a SpannableString in which the first match of linkText carries a ClickableSpan that calls
 * onClick.
 */
package ui.ext

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** Shows a text with the first occurrence of one phrase of it as a link. */
object LinkifyHelper {

    fun linkify(textView: TextView, text: String, linkText: String, onClick: () -> Unit) {
        val spannable = SpannableString(text)
        val start = text.indexOf(linkText)
        // A phrase that is not found leaves the text plain and the movement method unchanged.
        // Example: "Read the terms" with "terms" gives a span from 9 to 14.
        if (start >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()
            }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        textView.text = spannable
    }
}
