/*
 * Names the premium features that can open the subscription screen; key lowercases the name
 * without regard to the device locale, so TEXT_2_SPEECH gives text_2_speech.
 */
package com.jaltevio.domain.util

/**
 * The premium feature that led the user to the subscription screen; passed as a navigation
 * argument (enums are Serializable).
 */
enum class SubscriptionTrigger {
    AD_FREE,
    CROSSWORDS,
    EXCLUSIVE_OFFERS,
    MEN_EDIT,
    NEWS_DIGEST,
    TEXT_2_SPEECH,
    UNLIMITED_ARTICLES;

    /** The name analytics and the subscription dialog's feature pages know the trigger by. */
    val key: String get() = name.lowercase()
}
