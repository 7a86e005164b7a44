/*
 * Marks list items during legacy HTML parsing. An opening li drops a zero-length marker at the
 * current end of the output, and the matching closing li turns the text since that marker into a
 * bullet span.
 */
package app.html

import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.style.BulletSpan
import org.xml.sax.XMLReader

/**
 * Html [Html.TagHandler] that handles `li` tags.
 */
class ListItemTagHandler : Html.TagHandler {

  class ListItemMarker

  override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {

    if (tag == "li" && opening) {
      // begin of LI: start adding a marker
      output.setSpan(
              ListItemMarker(),
              output.length,
              output.length,
              Spannable.SPAN_MARK_MARK
      )
    }

    // The appended blank line ends the item, so the bullet covers the item text plus these two
    // newlines.
    if (tag == "li" && !opening) {
      // end of LI: add a bullet point style
      output.append("\n\n")
      val spans = output.getSpans(0, output.length, ListItemMarker::class.java)
      val last = spans.lastOrNull()
      if (last != null) {
        val start = output.getSpanStart(last)
        output.removeSpan(last)
        if (start != output.length) {
          output.setSpan(
                  BulletSpan(),
                  start,
                  output.length,
                  Spannable.SPAN_INCLUSIVE_EXCLUSIVE
          )
        }
      }
    }
  }
}
