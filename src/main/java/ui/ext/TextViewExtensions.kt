/*
 * These are TextView helpers that turn given phrases of the current text into tappable links, or
 * hand text to a loader. setLinks copies the text into a SpannableString, attaches one clickable
 * span per phrase, and then installs the copy along with the movement method that delivers taps.
 */
package ui.ext

import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import textloader.ViewTextLoader

fun TextView.setLinks(
    links: Array<Pair<String, () -> Unit>>,
    underline: Boolean,
) {
    val spanString = SpannableString(text)
    for (pair in links) {
        val clickableSpan =
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    (view as TextView).text.apply {
                        // Moving the selection to 0 keeps the tapped link from staying highlighted
                        // after the click.
                        Selection.setSelection(this as Spannable, 0)
                    }
                    view.invalidate()
                    pair.second.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = underline
                }
            }
        // Only the first occurrence gets the span. The phrase must be present: indexOf returns -1
        // otherwise, and setSpan rejects that range.
        val startIndexOfLink = text.toString().indexOf(pair.first)
        spanString.setSpan(
            clickableSpan,
            startIndexOfLink,
            startIndexOfLink + pair.first.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )
    }
    // Without LinkMovementMethod, ClickableSpan.onClick is never called.
    movementMethod = LinkMovementMethod.getInstance()
    setText(spanString, TextView.BufferType.SPANNABLE)
}

fun TextView.loadText(text: String) {
    ViewTextLoader.create(context).load(this, text)
}
