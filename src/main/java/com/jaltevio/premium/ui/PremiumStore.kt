/*
 * Store contract binding PremiumEffect intents, PremiumState2 state and PremiumLabel labels
 * together.
 */
package com.jaltevio.premium.ui

import com.arkivanov.mvikotlin.core.store.Store

interface PremiumStore : Store<PremiumEffect, PremiumState2, PremiumLabel>
