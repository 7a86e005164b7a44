package com.jaltevio.podcast.ui.list;

/**
 * Returns the package-qualified name of the podcasts list view model as a fixed string.
 */
public final class PodcastsListViewModelClassName {
  public static String getViewModelName() {
    return "com.jaltevio.podcast.ui.list.PodcastsListViewModel";
  }
}
