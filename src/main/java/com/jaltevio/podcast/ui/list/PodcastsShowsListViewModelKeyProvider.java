package com.jaltevio.podcast.ui.list;

import checksupport.NullChecks;
import providersupport.ClassKeyProvider;

/**
 * Exposes the view model key; a null name throws instead of being returned.
 */
public final class PodcastsShowsListViewModelKeyProvider implements ClassKeyProvider {
  public static String getViewModelKey() {
    return NullChecks.checkNotNull(PodcastsShowsListViewModelClassName.getViewModelName());
  }
}
