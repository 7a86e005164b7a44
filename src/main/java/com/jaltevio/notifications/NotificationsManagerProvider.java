/*
 * Supplies a NotificationsRepository by passing the context, the Airship repository and the topic
 * repository to NotificationsAccessorFactory. The result goes through NullChecks.checkNotNull
 * before it is returned. The class keeps no state, and its one method is static.
 */
package com.jaltevio.notifications;

import android.content.Context;

import sh.NullChecks;
import app.settings.AirshipRepository;
import notificationsdomain.NotificationsRepository;
import sj.ClassKeyProvider;
import app.content.repository.TopicRepository;

public final class NotificationsManagerProvider implements ClassKeyProvider {
  public static NotificationsRepository provideNotificationsManager(
      NotificationsAccessorFactory factory, Context context, AirshipRepository airshipRepository,
      TopicRepository topicRepository) {
    return NullChecks.checkNotNull(factory.createNotificationsAccessor(context, airshipRepository, topicRepository));
  }
}
