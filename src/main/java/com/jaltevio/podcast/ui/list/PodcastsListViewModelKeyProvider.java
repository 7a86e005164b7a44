package com.jaltevio.podcast.ui.list;

import sh.NullChecks;
import sj.ClassKeyProvider;

/**
 * Supplies the podcasts list view model's name as its key, after passing it through
 * NullChecks.checkNotNull.
 */
public final class PodcastsListViewModelKeyProvider implements ClassKeyProvider {
  public static String getViewModelKey() {
    return NullChecks.checkNotNull(PodcastsListViewModelClassName.getViewModelName());
  }
}
