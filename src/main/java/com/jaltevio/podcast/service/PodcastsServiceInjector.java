/*
 * Declares the one injection entry point, which is called with the service itself.
 */
package com.jaltevio.podcast.service;

/**
 * Implemented by the service component. It receives the service so its fields can be filled in.
 */
public interface PodcastsServiceInjector {
    void injectPodcastsService(PodcastsService service);
}
