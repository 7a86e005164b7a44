/*
 * An empty abstract type that combines the podcast service injector with two framework interfaces.
 */
package app.di6;

public abstract class ServiceHost implements com.jaltevio.podcast.service.PodcastServiceInjector, kh.d_2, rh.a_2 {}
