/*
 * Fills the paywall card shown inside an article: logo, allowance text, description, read button
 * and caption. The allowance text is formatted with paywallRepository.retryCount. The description
 * is configRepository.sessionToken with every "**" removed. The reset line is loaded
 * asynchronously in lifecycleScope. It appears only when getSyncToken succeeds with a non-null
 * value, and failures are only logged. Tapping the button sends a SubscriptionTriggerClicked event
 * with UNLIMITED_ARTICLES through the relay stored by bindHolder.
 */
package app.article.holder

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import app.article.R
import app.content.repository.AppConfig
import app.content.repository.SyncManager
import com.google.android.material.button.MaterialButton
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.util.SubscriptionTrigger
import kotlinx.coroutines.launch
import timber.log.Timber

class PaywallContentHolder(
    view: View,
    private val configRepository: AppConfig,
    private val paywallRepository: SyncManager,
    private val lifecycleScope: LifecycleCoroutineScope
) : ArticleContentHolder(view) {

    private val logoView: AppCompatImageView = itemView.findViewById(R.id.ivLogo)
    private val allowanceInfoView: TextView = itemView.findViewById(R.id.tvAllowanceInfo)
    private val resetInfoView: TextView = itemView.findViewById(R.id.tvResetInfo)
    private val descriptionView: TextView = itemView.findViewById(R.id.tvDescription)
    private val readButton: MaterialButton = itemView.findViewById(R.id.btnRead)
    private val captionView: TextView = itemView.findViewById(R.id.tvCaption)

    /**
     * The launched coroutine is tied to the lifecycle scope passed in, not to this holder. Any
     * exception from getSyncToken is logged at debug level and turned into null, which skips the
     * reset line.
     */
    private fun loadResetTime() {
        lifecycleScope.launch {
            runCatching {
                paywallRepository.getSyncToken()
            }.onFailure { error ->
                Timber.d(error)
            }.getOrNull()?.let { text ->
                showResetInfo(text)
            }
        }
    }

    private fun onReadClick(view: View) = onReadClicked()

    /**
     * This reads the lateinit clicks field, so it depends on bindHolder having run before the
     * click.
     */
    private fun onReadClicked() {
        clicks.onNext(DetailEvent.SubscriptionTriggerClicked(SubscriptionTrigger.UNLIMITED_ARTICLES))
    }

    /**
     * The bold span covers the last termResetTime.length characters, which assumes the formatted
     * string ends with the time. For example, "Resets at 08:00" is 15 characters with a
     * 5-character time, so the span runs from 10 to 15. A null value leaves the view as it was.
     */
    private fun showResetInfo(termResetTime: String?) {
        if (termResetTime != null) {
            val context = itemView.context
            val format = context.getString(R.string.paywall_content_reset_info, termResetTime)
            val string = SpannableStringBuilder(format)
            // Bolds the reset time at the end of the message
            string.setSpan(
                StyleSpan(Typeface.BOLD),
                format.length - termResetTime.length,
                string.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            resetInfoView.text = string
            resetInfoView.visibility = View.VISIBLE
        }
    }

    private fun bindContent() {
        logoView.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                R.drawable.ic_app_logo_no_background
            )
        )

        allowanceInfoView.text = itemView.context.getString(
            R.string.paywall_content_allowance_info,
            paywallRepository.retryCount
        )

        loadResetTime()

        // The "**" markers are removed rather than rendered, so "**Read** more" becomes "Read
        // more".
        descriptionView.text = configRepository.sessionToken.replace("**", "")

        // Each bind replaces the previous listener, so only one click handler is ever attached.
        readButton.setOnClickListener(this::onReadClick)

        captionView.text = itemView.context.getString(R.string.paywall_content_caption)
    }

    /**
     * The article and content are ignored; the card's data comes only from the two repositories.
     */
    override fun bind(articleUi: ArticleUi, content: Content) = bindContent()
}
