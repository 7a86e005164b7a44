/*
 * Static setters that write a FlavorConfig, an Enabled check and a ContentRepository into
 * PodcastsListFragment's flavorConfig, networkChecker and contentRepository fields, without null
 * checks.
 */
package com.jaltevio.podcast.ui.list;

import app.domain.check.Enabled;
import config.teaser.FlavorConfig;
import app.content.repository.ContentRepository;

public final class PodcastsListFieldInjector {
  public static void setArticleCache(PodcastsListFragment instance, FlavorConfig articleCache) {
    instance.flavorConfig = articleCache;
  }

  public static void setPlayer(PodcastsListFragment instance, Enabled player) {
    instance.networkChecker = player;
  }

  public static void setPlaylist(PodcastsListFragment instance, ContentRepository playlist) {
    instance.contentRepository = playlist;
  }
}
