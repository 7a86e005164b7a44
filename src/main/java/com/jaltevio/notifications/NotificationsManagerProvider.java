package com.jaltevio.notifications;

import android.content.Context;

import checksupport.NullChecks;
import notificationdata.AirshipRepository;
import notificationdata.NotificationsRepository;
import providersupport.ClassKeyProvider;
import app.content.repository.TopicRepository;

/**
 * Builds the notifications repository through the factory.
 */
public final class NotificationsManagerProvider implements ClassKeyProvider {
  public static NotificationsRepository provideNotificationsManager(
      NotificationsAccessorFactory factory, Context context, AirshipRepository airshipRepository,
      TopicRepository topicRepository) {
    // A null result from the factory throws instead of being handed out.
    return NullChecks.checkNotNull(factory.createNotificationsAccessor(context, airshipRepository, topicRepository));
  }
}
