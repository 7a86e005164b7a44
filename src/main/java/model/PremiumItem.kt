/*
 * Rows of the Premium list as a closed set, so a when over PremiumItem covers every row kind
 * without an else branch.
 */
package model

import com.jaltevio.domain.util.SubscriptionTrigger

/** The Premium tab's rows, as PremiumFragment builds them; PremiumAdapter shows each with its holder. */
sealed class PremiumItem {
    /**
     * hasActiveSubscription is carried on each row whose content can differ with the subscription.
     */
    data class Header(val title: String, val description: String, val hasActiveSubscription: Boolean) : PremiumItem()

    /**
     * A single instance, as it holds no data.
     */
    data object Spacer : PremiumItem()

    /** A premium content area; without [titleId] its title is [topicName]. */
    data class ContentItem(
        val iconId: Int,
        val titleId: Int? = null,
        val descriptionId: Int,
        val destination: String,
        val topicName: String,
        val topicUrl: String = "",
        val subscriptionTrigger: SubscriptionTrigger,
        val hasActiveSubscription: Boolean,
    ) : PremiumItem()

    /**
     * A string resource id, not the text itself.
     */
    data class Label(val stringResId: Int) : PremiumItem()

    data class Feature(val iconId: Int, val titleId: Int, val descriptionId: Int) : PremiumItem()

    data class Subscription(
        val unSubscribedTitle: Int,
        val unSubscribedDescription: Int,
        val subscribedTitle: Int,
        val subscribedDescription: Int,
        val buttonText: Int,
        val hasActiveSubscription: Boolean,
    ) : PremiumItem()
}
