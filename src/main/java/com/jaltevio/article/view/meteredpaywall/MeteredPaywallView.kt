/*
 * Shows the free-article meter from a Quota and reports both buttons to a single listener.
 * setQuota decides visibility: Default and Final show the remaining count, and any other quota
 * hides the view. Dismiss hides the view before telling the listener, so it stays hidden until
 * setQuota is next called with a counting quota.
 */
package com.jaltevio.article.view.meteredpaywall

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.article.binding.MeteredPaywallBinding
import app.quota.Quota
import app.resources.StringIds

/**
 * The metered paywall over an article: how many free articles the reader has left, with a button to
 * subscribe and one to dismiss it. Hidden while the quota is unlimited or used up.
 */
class MeteredPaywallView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface Listener {
        fun onPaywallDismissed()

        fun onSubscribeClicked()
    }

    private val binding = MeteredPaywallBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: Listener? = null

    init {
        // The view starts hidden until setQuota shows it.
        visibility = GONE
        binding.btnDismiss.setOnClickListener {
            visibility = GONE
            listener?.onPaywallDismissed()
        }
        binding.btnSubscribe.setOnClickListener { listener?.onSubscribeClicked() }
    }

    fun setMeteredPaywallListener(listener: Listener) {
        // A new listener replaces any earlier one, and clicks made before one is set are ignored.
        this.listener = listener
    }

    fun setQuota(quota: Quota) {
        when (quota) {
            is Quota.Default -> show(quota.count)
            is Quota.Final -> show(quota.count)
            else -> visibility = GONE
        }
    }

    private fun show(count: Int) {
        // The count fills the string's format argument, so a count of 3 shows the text for three
        // articles.
        binding.tvInfo.text = resources.getString(StringIds.metered_paywall_info, count)
        visibility = VISIBLE
    }
}
