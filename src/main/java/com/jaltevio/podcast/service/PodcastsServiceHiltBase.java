/*
 * Base for PodcastsService that fills its fields from a dependency-injection component when the
 * service is created. onCreate calls injectService. injectService casts the component from the
 * lazily built ServiceComponentManager to PodcastsServiceInjector and passes it the service,
 * guarded by the injected flag.
 */
package com.jaltevio.podcast.service;

import androidx.annotation.CallSuper;
import androidx.media.MediaBrowserServiceCompat;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import componentsupport.GeneratedComponentLookup;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class PodcastsServiceHiltBase extends MediaBrowserServiceCompat implements GeneratedComponentManager {
  /**
   * Volatile, so threads that read the field without locking see a manager published inside the
   * lock fully built.
   */
  private volatile ServiceComponentManager componentManager;

  /**
   * The lock for lazily initializing the {@link #componentManager}.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Whether the injection in the service has been done.
   * It happens at the start of {@link #onCreate()} and only ever once.
   */
  private boolean injected = false;

  PodcastsServiceHiltBase() {
    super();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ServiceComponentManager getComponentManager() {
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (this.componentManager == null) {
          this.componentManager = createComponentManager();
        }
      }
    }
    return this.componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void injectService() {
    if (!injected) {
      injected = true;
      ((PodcastsServiceInjector) generatedComponent()).injectPodcastsService((PodcastsService) GeneratedComponentLookup.lookup(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so the fields are already set when the base class's
    // setup uses them.
    injectService();
    super.onCreate();
  }
}
