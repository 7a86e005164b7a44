/*
 * One call injects the Premium fragment passed in; it returns nothing.
 */
package com.jaltevio.premium.ui

/** The app component, as BasePremiumFragment casts it on attach. */
interface PremiumFragmentInjector {
    fun injectPremiumFragment(fragment: PremiumFragment)
}
