package com.jaltevio.podcast.service;

import analytics2.VideoPlayerEvents;
import dispatchers.IoDispatcher;
import config.teaser.FlavorConfig;
import podcastmedia.Source;
import app.content.repository.AppConfig;
import app.content.repository.ContentRepository;

/**
 * Setters used by injection; each writes one field of the service directly.
 */
public final class PodcastsServiceFieldInjector {
  public static void setSettings(PodcastsService instance, AppConfig settings) {
    instance.settings = settings;
  }

  public static void setArticleCache(PodcastsService instance, FlavorConfig articleCache) {
    instance.articleCache = articleCache;
  }

  /**
   * downloadQueue and player both take an IoDispatcher, so their order of arguments matters.
   */
  public static void setDownloadQueue(PodcastsService instance, IoDispatcher downloadQueue) {
    instance.downloadQueue = downloadQueue;
  }

  public static void setPlayer(PodcastsService instance, IoDispatcher player) {
    instance.player = player;
  }

  public static void setPlaybackCache(PodcastsService instance, Source playbackCache) {
    instance.playbackCache = playbackCache;
  }

  /**
   * The field named mediaSource holds a VideoPlayerEvents.
   */
  public static void setMediaSource(PodcastsService instance, VideoPlayerEvents mediaSource) {
    instance.mediaSource = mediaSource;
  }

  public static void setPlaylist(PodcastsService instance, ContentRepository playlist) {
    instance.playlist = playlist;
  }
}
