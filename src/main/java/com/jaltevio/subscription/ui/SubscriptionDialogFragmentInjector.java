/*
 * Contract HiltSubscriptionDialogFragment casts its generated component to, to inject fields.
 */
package com.jaltevio.subscription.ui;

public interface SubscriptionDialogFragmentInjector {
  void inject(SubscriptionDialogFragment subscriptionDialogFragment);
}
