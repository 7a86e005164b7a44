/*
 * Closed set of row models for a subscription screen, so a when over ListItem can cover every type
 * without an else branch.
 */
package subscription.items

import androidx.annotation.StringRes
import com.jaltevio.domain.util.SubscriptionTrigger

sealed interface ListItem {
    data class HeaderItem(
        val title: String,
        val text: String,
        val isSubscribed: Boolean
    ) : ListItem

    data object HeadView : ListItem

    /**
     * Carries string ids for both the subscribed and the unsubscribed state, next to the
     * isSubscribed flag.
     */
    data class SubscriptionItem(
        @StringRes val titleUnsubscribed: Int,
        @StringRes val textUnsubscribed: Int,
        @StringRes val titleSubscribed: Int,
        @StringRes val textSubscribed: Int,
        @StringRes val buttonLabel: Int,
        val isSubscribed: Boolean,
    ) : ListItem

    data class FeatureItem(
        @StringRes val iconResId: Int,
        @StringRes val title: Int,
        @StringRes val text: Int
    ) : ListItem

    /**
     * Unlike FeatureItem, it also carries where a row leads: a destination, a target URL and a
     * subscription trigger.
     */
    data class ContentItem(
        @StringRes val iconResId: Int,
        val title: Int = 0,
        val text: Int,
        val destination: String,
        val targetUrl: String,
        val trigger: SubscriptionTrigger,
        val isSubscribed: Boolean,
        val flavorEditName: String? = null,
    ) : ListItem

    data class LabelItem(
        @StringRes val labelResId: Int
    ) : ListItem
}
