/*
 * Immutable description of the premium tab: its title texts, which premium features are switched
 * on, and the links or names those features open.
 */
package com.jaltevio.premium.ui

data class PremiumData(
    val premiumTabTitle: String,
    val premiumTabSubtitle: String,
    val hasWelveRix: Boolean,
    val hasEditorial: Boolean,
    val premiumEditName: String,
    val editorialUrl: String,
    val hasExclusiveOffers: Boolean,
    val exclusiveOffersUrl: String,
    val hasPuzzles: Boolean,
    val puzzlesUrl: String,
    val hasTextToSpeech: Boolean,
    val hasAdFree: Boolean,
    val hasUnlimitedArticles: Boolean,
)
