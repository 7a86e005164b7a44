/*
 * Renders HTML-marked text into a TextView through HtmlCompat in compact mode; instances come only
 * from create, which keeps the application context instead of the caller's.
 */
package textloader

import android.content.Context
import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Loads a text that may carry HTML markup into a text view, styled as the markup says. */
class ViewTextLoader private constructor(private val context: Context) {

    fun load(view: TextView, text: String) {
        view.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    companion object {
        fun create(context: Context): ViewTextLoader = ViewTextLoader(context.applicationContext)
    }
}
