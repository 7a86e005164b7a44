package com.jaltevio.podcast.ui.list;

/**
 * Entry point that the fragment base casts its component to in order to inject
 * PodcastsListFragment.
 */
public interface PodcastsListFragmentInjector {
  void injectPodcastsListFragment(PodcastsListFragment podcastsListFragment);
}
