/*
 * Entry point that the activity base casts its component to in order to inject
 * UAirshipDeepLinkActivity.
 */
package com.jaltevio.notifications;

public interface UAirshipDeepLinkActivityInjector {
  void injectUAirshipDeepLinkActivity(UAirshipDeepLinkActivity uAirshipDeepLinkActivity);
}
