/*
 * Store contract typed on the subscription intent, state and label classes.
 */
package com.jaltevio.subscription.ui

interface SubscriptionStore : j0.d_2<SubscriptionIntent, SubscriptionState, SubscriptionLabel>
