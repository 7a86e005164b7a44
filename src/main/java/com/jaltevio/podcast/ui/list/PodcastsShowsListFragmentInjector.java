package com.jaltevio.podcast.ui.list;

/**
 * Entry point that the fragment base casts its component to in order to inject
 * PodcastsShowsListFragment.
 */
public interface PodcastsShowsListFragmentInjector {
  void injectPodcastsShowsListFragment(PodcastsShowsListFragment podcastsShowsListFragment);
}
