/*
 * Binds the greeting row. It shows the item's summary text, hides the summary container when that
 * text is null or empty, and sets a greeting chosen by the current hour of the device clock.
 */
package viewholder.teaser

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.articlelist.ListItem
import app.welverix.R
import app.topic.ui.TeaserSpecHolder
import java.util.Calendar
import teaser.viewholder.TeaserViewHolder

class GreetingViewHolder(view: View) : TeaserViewHolder(view) {

    private val summaryText: AppCompatTextView =
        itemView.findViewById(R.id.tvSummaryText)

    private val greetingText: AppCompatTextView =
        itemView.findViewById(R.id.lblGreeting)

    private val summaryContainer: LinearLayout =
        itemView.findViewById(R.id.llSummaryView)

    /**
     * The ranges overlap at 11 and 17, and the first matching branch wins. So hour 11 gives the
     * morning greeting and hour 17 the afternoon one. HOUR_OF_DAY is always 0 to 23, so the
     * default branch is not reached.
     */
    private fun greetingForTime(): String {
        val cal = Calendar.getInstance()
        val hour = cal[Calendar.HOUR_OF_DAY]

        return itemView.context.getString(
            when (hour) {
                in 0..11 -> R.string.morning_greeting
                in 11..17 -> R.string.afternoon_greeting
                in 17..23 -> R.string.evening_greeting
                else -> R.string.default_greeting
            }
        )
    }

    override fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>) {
        val greetingItem = item as ListItem.SummaryItem
        summaryText.text = greetingItem.text

        if (greetingItem.text.isNullOrEmpty()) {
            summaryContainer.visibility = View.GONE
        }

        greetingText.text = greetingForTime()
    }
}
