/*
 * Static setters that store a FlavorConfig in flavorConfig and an Enabled check in networkChecker
 * on PodcastsShowsListFragment, without any checks.
 */
package com.jaltevio.podcast.ui.list;

import app.domain.check.Enabled;
import config.teaser.FlavorConfig;

public final class PodcastsShowsListFieldInjector {
  public static void setArticleCache(PodcastsShowsListFragment instance, FlavorConfig articleCache) {
    instance.flavorConfig = articleCache;
  }

  public static void setPlayer(PodcastsShowsListFragment instance, Enabled player) {
    instance.networkChecker = player;
  }
}
