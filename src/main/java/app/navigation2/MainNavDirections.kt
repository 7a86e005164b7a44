/*
 * Builds the NavDirections objects for the app's global navigation actions, and the companion
 * factory methods are the only way to get them, since the outer constructor and every directions
 * class are private. Actions with no arguments get a plain ActionOnlyNavDirections carrying an id
 * from NavActionIds. The other actions get a private class that keeps the values and packs them
 * into a new Bundle under fixed string keys each time arguments is read. The receiving screen has
 * to read them back under those same keys. These classes also define value equality, hash codes
 * and readable toString output over all their fields.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.media.MediaDescriptionCompat
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import java.io.Serializable

/**
 * The private constructor means the class can't be instantiated; it only groups the companion
 * factories and the nested directions classes.
 */
class MainNavDirections private constructor() {
    /**
     * Factory methods for the global navigation actions.
     */
    public companion object Actions {
        /**
         * Passes the four values through unchanged. A null articleUi is not dropped; it reaches
         * the Bundle as a null entry under the articleUi key.
         */
        public fun singleArticle(
            articleUi: ArticleUi?,
            isRedirectToComments: Boolean,
            welveRixIndex: Int,
            teaserPosition: Int
        ): NavDirections = SingleArticleDirections(
            articleUi, isRedirectToComments, welveRixIndex, teaserPosition
        )

        /**
         * Both arguments are non-null. If either type implemented neither Parcelable nor
         * Serializable, nothing would fail here; the exception would appear only when arguments is
         * read.
         */
        public fun auth(
            ssoOrigin: SsoEventOrigin,
            authEntry: AuthEntry
        ): NavDirections = AuthDirections(ssoOrigin, authEntry)

        /**
         * Topic values are only strings and an Int, so the arguments of these directions have no
         * type check and no exception path.
         */
        public fun singleTopic(
            topicKey: String,
            activityTitle: String,
            position: Int
        ): NavDirections = SingleTopicDirections(topicKey, activityTitle, position)

        public fun subscription(trigger: SubscriptionTrigger): NavDirections =
            SubscriptionDirections(trigger)

        /**
         * Builds the action with the most arguments in this file. A null mediaDescription is kept
         * and written to the Bundle as null.
         */
        public fun singlePodcast(
            podcastShowId: String,
            duration: Int,
            publishedDate: String,
            isExplicit: Boolean,
            openedFromCard: Boolean,
            isMiniPlayerVisible: Boolean,
            mediaDescription: MediaDescriptionCompat?
        ): NavDirections = SinglePodcastDirections(
            podcastShowId,
            duration,
            publishedDate,
            isExplicit,
            openedFromCard,
            isMiniPlayerVisible,
            mediaDescription
        )

        /**
         * Uses the same Bundle keys as singlePodcast for the four values they share; duration,
         * publishedDate and isExplicit are absent from this action.
         */
        public fun singleEpisode(
            podcastShowId: String,
            openedFromCard: Boolean,
            isMiniPlayerVisible: Boolean,
            mediaDescription: MediaDescriptionCompat?
        ): NavDirections = SingleEpisodeDirections(
            podcastShowId, openedFromCard, isMiniPlayerVisible, mediaDescription
        )

        /**
         * The argument-free factories below wrap only an action id, so the target destination
         * receives an empty argument Bundle.
         */
        public fun premium(): NavDirections =
            ActionOnlyNavDirections(NavActionIds.actionGlobalPremium)

        public fun homeFeed(): NavDirections =
            ActionOnlyNavDirections(NavActionIds.actionGlobalHomeFeed)

        public fun podcast(): NavDirections =
            ActionOnlyNavDirections(NavActionIds.actionGlobalPodcast)

        public fun edit(): NavDirections =
            ActionOnlyNavDirections(NavActionIds.actionGlobalEdit)

        public fun savedArticles(): NavDirections =
            ActionOnlyNavDirections(NavActionIds.actionGlobalSavedArticles)

        public fun myAccount(): NavDirections =
            ActionOnlyNavDirections(NavActionIds.actionGlobalMyAccount)

        public fun myNews(): NavDirections =
            ActionOnlyNavDirections(NavActionIds.actionGlobalMyNews)
    }

    /**
     * Holds the values from singleArticle. actionId and arguments are getters, so every read of
     * arguments builds a fresh Bundle from the stored fields.
     */
    private class SingleArticleDirections(
        private val articleUi: ArticleUi?,
        private val isRedirectToComments: Boolean,
        private val welveRixIndex: Int,
        private val teaserPosition: Int
    ) : NavDirections {
        override val actionId: Int get() = NavActionIds.actionGlobalSingleArticle

        override val arguments: Bundle get() {
            Bundle().apply {
                // The check runs on the declared class ArticleUi, not on the object, so the same
                // branch is taken for every instance, including a null articleUi. Parcelable is
                // tried first, so a type implementing both interfaces is written with
                // putParcelable.
                if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                    putParcelable("articleUi", articleUi as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                    putSerializable("articleUi", articleUi as Serializable?)
                } else {
                    // Reached only if ArticleUi implements neither interface. The throw happens
                    // inside the arguments getter, so navigating with this action fails at the
                    // moment the Bundle is requested.
                    throw UnsupportedOperationException(
                        ArticleUi::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum."
                    )
                }
                // The Bundle key redirectToComments is not the property name isRedirectToComments,
                // so code reading the Bundle must use the key.
                putBoolean("redirectToComments", isRedirectToComments)
                putInt("welveRixIndex", welveRixIndex)
                putInt("teaserPosition", teaserPosition)
                // Because apply is inline, this return exits the arguments getter itself and hands
                // back the filled Bundle.
                return this
            }
        }

        /**
         * Compares all four fields with ==, so directions built from equal inputs are equal, and a
         * null articleUi matches only another null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SingleArticleDirections) return false

            if (articleUi != other.articleUi) return false
            if (isRedirectToComments != other.isRedirectToComments) return false
            if (welveRixIndex != other.welveRixIndex) return false
            if (teaserPosition != other.teaserPosition) return false

            return true
        }

        override fun hashCode(): Int {
            // Folds the fields with a multiplier of 31, using 0 for a null articleUi and 1 or 0
            // for the boolean. For example, null, true, 2 and 5 give 0, then 1, then 31*1+2 = 33,
            // then 31*33+5 = 1028. Int overflow on large values wraps around without error.
            var result = articleUi?.hashCode() ?: 0
            result = 31 * result + (if (isRedirectToComments) 1 else 0)
            result = 31 * result + welveRixIndex
            result = 31 * result + teaserPosition
            return result
        }

        override fun toString(): String {
            // The text labels the boolean redirectToComments, matching the Bundle key rather than
            // the property name.
            return "ActionGlobalSingleArticle(articleUi=$articleUi, " +
                "redirectToComments=$isRedirectToComments, " +
                "welveRixIndex=$welveRixIndex, teaserPosition=$teaserPosition)"
        }
    }

    /**
     * Both fields are non-null, so hashCode and the casts in arguments use them without any null
     * handling.
     */
    private class AuthDirections(
        private val ssoOrigin: SsoEventOrigin,
        private val authEntry: AuthEntry
    ) : NavDirections {
        override val actionId: Int get() = NavActionIds.actionGlobalAuth

        override val arguments: Bundle get() {
            Bundle().apply {
                // Uses the same declared-type dispatch as the article case, run twice in order:
                // ssoOrigin first, then authEntry. If both types failed, the exception would name
                // SsoEventOrigin.
                if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
                    // The cast is to non-null Parcelable, unlike the nullable cast for articleUi,
                    // matching the non-null field.
                    putParcelable("ssoOrigin", ssoOrigin as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
                    putSerializable("ssoOrigin", ssoOrigin as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        SsoEventOrigin::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum."
                    )
                }
                // The second dispatch runs only after ssoOrigin has been stored. Its keys,
                // ssoOrigin and authEntry, match the property names exactly.
                if (Parcelable::class.java.isAssignableFrom(AuthEntry::class.java)) {
                    putParcelable("authEntry", authEntry as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AuthEntry::class.java)) {
                    putSerializable("authEntry", authEntry as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        AuthEntry::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum."
                    )
                }
                return this
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AuthDirections) return false

            if (ssoOrigin != other.ssoOrigin) return false
            if (authEntry != other.authEntry) return false

            return true
        }

        override fun hashCode(): Int {
            // For example, if ssoOrigin hashed to 3 and authEntry to 4, the result would be 31*3+4
            // = 97.
            var result = ssoOrigin.hashCode()
            result = 31 * result + authEntry.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionGlobalAuth(ssoOrigin=$ssoOrigin, authEntry=$authEntry)"
        }
    }

    /**
     * Holds the values from singleTopic. All of them are strings or an Int, so reading arguments
     * cannot throw.
     */
    private class SingleTopicDirections(
        private val topicKey: String,
        private val activityTitle: String,
        private val position: Int
    ) : NavDirections {
        override val actionId: Int get() = NavActionIds.actionGlobalSingleTopic

        override val arguments: Bundle get() {
            Bundle().apply {
                putString("topicKey", topicKey)
                putString("activityTitle", activityTitle)
                putInt("position", position)
                return this
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SingleTopicDirections) return false

            if (topicKey != other.topicKey) return false
            if (activityTitle != other.activityTitle) return false
            if (position != other.position) return false

            return true
        }

        override fun hashCode(): Int {
            var result = topicKey.hashCode()
            result = 31 * result + activityTitle.hashCode()
            result = 31 * result + position
            return result
        }

        override fun toString(): String {
            return "ActionGlobalSingleTopic(topicKey=$topicKey, " +
                "activityTitle=$activityTitle," +
                " position=$position)"
        }
    }

    /**
     * Holds a single SubscriptionTrigger. equals and hashCode delegate straight to it, so
     * directions with equal triggers behave as the same key in hashed collections.
     */
    private class SubscriptionDirections(
        private val trigger: SubscriptionTrigger
    ) : NavDirections {
        override val actionId: Int get() = NavActionIds.actionGlobalSubscription

        override val arguments: Bundle get() {
            Bundle().apply {
                // Uses the same declared-type check as the other typed arguments. The trigger is
                // non-null, so the cast needs no nullable type.
                if (Parcelable::class.java.isAssignableFrom(SubscriptionTrigger::class.java)) {
                    putParcelable("trigger", trigger as Parcelable)
                } else if (Serializable::class.java
                    .isAssignableFrom(SubscriptionTrigger::class.java)) {
                    putSerializable("trigger", trigger as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        SubscriptionTrigger::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum."
                    )
                }
                return this
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubscriptionDirections) return false

            return trigger == other.trigger
        }

        override fun hashCode(): Int {
            return trigger.hashCode()
        }

        override fun toString(): String {
            return "ActionGlobalSubscription(" +
                "trigger=$trigger)"
        }
    }

    /**
     * Holds the seven values from singlePodcast. All seven are written to the Bundle and all take
     * part in equals and hashCode.
     */
    private class SinglePodcastDirections(
        private val podcastShowId: String,
        private val duration: Int,
        private val publishedDate: String,
        private val isExplicit: Boolean,
        private val openedFromCard: Boolean,
        private val isMiniPlayerVisible: Boolean,
        private val mediaDescription: MediaDescriptionCompat?
    ) : NavDirections {
        override val actionId: Int get() = NavActionIds.actionGlobalSinglePodcast

        override val arguments: Bundle get() {
            Bundle().apply {
                putString("podcastShowId", podcastShowId)
                putInt("duration", duration)
                putString("publishedDate", publishedDate)
                putBoolean("isExplicit", isExplicit)
                putBoolean("openedFromCard", openedFromCard)
                putBoolean("isMiniPlayerVisible", isMiniPlayerVisible)
                // Unlike the other typed arguments, this when has no else branch, so if
                // MediaDescriptionCompat matched neither check, the entry would simply be left out
                // instead of throwing. MediaDescriptionCompat implements Parcelable, so the first
                // branch is the one taken, and putParcelable accepts the nullable value without a
                // cast.
                when {
                    Parcelable::class.java.isAssignableFrom(MediaDescriptionCompat::class.java) ->
                        putParcelable("mediaDescription", mediaDescription)
                    Serializable::class.java.isAssignableFrom(MediaDescriptionCompat::class.java) ->
                        putSerializable("mediaDescription", mediaDescription as Serializable?)
                }
                return this
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SinglePodcastDirections) return false

            if (podcastShowId != other.podcastShowId) return false
            if (duration != other.duration) return false
            if (publishedDate != other.publishedDate) return false
            if (isExplicit != other.isExplicit) return false
            if (openedFromCard != other.openedFromCard) return false
            if (isMiniPlayerVisible != other.isMiniPlayerVisible) return false
            if (mediaDescription != other.mediaDescription) return false

            return true
        }

        /**
         * Seven rounds of multiplying by 31 mean even small inputs soon exceed Int range, and the
         * value wraps around without error. A null mediaDescription adds 0 in the last step.
         */
        override fun hashCode(): Int {
            var result = podcastShowId.hashCode()
            result = 31 * result + duration
            result = 31 * result + publishedDate.hashCode()
            result = 31 * result + (if (isExplicit) 1 else 0)
            result = 31 * result + (if (openedFromCard) 1 else 0)
            result = 31 * result + (if (isMiniPlayerVisible) 1 else 0)
            result = 31 * result + (mediaDescription?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalSinglePodcast(podcastShowId=$podcastShowId, " +
                "duration=$duration," +
                " publishedDate=$publishedDate, " +
                "isExplicit=$isExplicit, " +
                "openedFromCard=$openedFromCard, " +
                "isMiniPlayerVisible=$isMiniPlayerVisible, " +
                "mediaDescription=$mediaDescription)"
        }
    }

    /**
     * Holds the episode values. Its four keys are the same names the podcast directions use for
     * these fields.
     */
    private class SingleEpisodeDirections(
        private val podcastShowId: String,
        private val openedFromCard: Boolean,
        private val isMiniPlayerVisible: Boolean,
        private val mediaDescription: MediaDescriptionCompat?
    ) : NavDirections {
        override val actionId: Int get() = NavActionIds.actionGlobalSingleEpisode

        override val arguments: Bundle get() {
            Bundle().apply {
                putString("podcastShowId", podcastShowId)
                putBoolean("openedFromCard", openedFromCard)
                putBoolean("isMiniPlayerVisible", isMiniPlayerVisible)
                // Uses the same else-less dispatch as SinglePodcastDirections, so a null
                // mediaDescription is stored as a null Parcelable entry.
                when {
                    Parcelable::class.java.isAssignableFrom(MediaDescriptionCompat::class.java) ->
                        putParcelable("mediaDescription", mediaDescription)
                    Serializable::class.java.isAssignableFrom(MediaDescriptionCompat::class.java) ->
                        putSerializable("mediaDescription", mediaDescription as Serializable?)
                }
                return this
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SingleEpisodeDirections) return false

            if (podcastShowId != other.podcastShowId) return false
            if (openedFromCard != other.openedFromCard) return false
            if (isMiniPlayerVisible != other.isMiniPlayerVisible) return false
            if (mediaDescription != other.mediaDescription) return false

            return true
        }

        /**
         * Same fold as the podcast hash, minus duration, publishedDate and isExplicit. With all
         * booleans false and a null description, the result is the show id's hash times 29791.
         */
        override fun hashCode(): Int {
            var result = podcastShowId.hashCode()
            result = 31 * result + (if (openedFromCard) 1 else 0)
            result = 31 * result + (if (isMiniPlayerVisible) 1 else 0)
            result = 31 * result + (mediaDescription?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalSingleEpisode(podcastShowId=$podcastShowId, " +
                "openedFromCard=$openedFromCard, " +
                "isMiniPlayerVisible=$isMiniPlayerVisible, " +
                "mediaDescription=$mediaDescription)"
        }
    }


}
