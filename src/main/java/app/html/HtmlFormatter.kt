package app.html

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.URLSpan
import com.solrodor.news.ui.article.fragment.paragraph.URLSpanBoldAndNoUnderline
import logging.Logger

object HtmlFormatter {

  /**
   * Converts HTML string.
   *
   * Applies bullet point spans, trims newline characters from the start and end of the result
   * and replaces link spans.
   */
  fun format(text: String, bulletTextSizePx: Int, bulletGapPx: Int): Spannable {
    // The result of fromHtmlText is cast to SpannableStringBuilder.
    return try {
      (text.fromHtmlText() as SpannableStringBuilder)
          .applyBullets(bulletTextSizePx, bulletGapPx)
          .trimNewlines()
          .replaceUrlSpans()

    } catch (e: NumberFormatException) {
      Logger.e(e, "Failed to format text: $text")
      SpannableString(text)
    }
  }

  /**
   * Converts HTML text to a [Spanned].
   */
  private fun String.fromHtmlText(): Spanned {
    // The newer fromHtml creates bullet spans itself; the older overload relies on
    // ListItemTagHandler.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
      @Suppress("DEPRECATION") Html.fromHtml(this, null, ListItemTagHandler())
    }
  }

  /**
   * Takes the raw HTML output from [fromHtmlText] and replaces bullet spans with [RoundBulletSpan].
   */
  private fun Spanned.applyBullets(bulletTextSizePx: Int, bulletGapPx: Int): SpannableStringBuilder {
    val sp = SpannableStringBuilder(this)
    // Bullet spans keep their range and are only swapped for round ones.
    for (b in sp.getSpans(0, sp.length, BulletSpan::class.java)) {
      val s = sp.getSpanStart(b)
      val e = sp.getSpanEnd(b)
      sp.removeSpan(b)
      sp.setSpan(RoundBulletSpan(bulletTextSizePx, bulletGapPx), s, e, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return sp
  }

  /**
   * Removes a pair of newline characters from the beginning and from the end.
   */
  private fun SpannableStringBuilder.trimNewlines(): SpannableStringBuilder {
    var copy = SpannableStringBuilder(this)
    // Removes at most one leading pair and one trailing pair; a lone newline is kept.
    if (copy.startsWith("\n\n")) {
      copy = copy.delete(0, 2)
    }
    if (copy.endsWith("\n\n")) {
      copy = copy.delete(copy.length - 2, copy.length)
    }
    return copy
  }

  // Replaces every link span with a bold one without underline.
  private fun Spannable.replaceUrlSpans(): Spannable {

    val spans = getSpans(0, length, URLSpan::class.java)
    // With no links the text is returned unchanged.
    if (spans.isEmpty()) return this
    spans.forEach { span ->
      val url = span.url!!
      replaceSpan(span, URLSpanBoldAndNoUnderline(url))
    }
    return this
  }

  private fun Spannable.replaceSpan(oldSpan: Any, newSpan: Any) {
    val start = getSpanStart(oldSpan)
    val end = getSpanEnd(oldSpan)
    removeSpan(oldSpan)
    // Flags 0 gives the new span the default exclusive-inclusive behaviour.
    setSpan(newSpan, start, end, 0)
  }
}
