/*
 * Base for PodcastsShowsListFragment, a BaseNavigationFragment subclass, that wires it to a
 * dependency-injection component. Attaching wraps the base context and runs injectFragment once.
 * injectFragment casts the component from a lazily built FragmentComponentManager to
 * PodcastsShowsListFragmentInjector and injects the fragment. getContext returns the wrapper,
 * onGetLayoutInflater clones inflaters into wrappers, and the default view model factory is the
 * inherited one wrapped by ViewModelFactories.
 */
package com.jaltevio.podcast.ui.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import componentsupport.GeneratedComponentLookup;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import contextsupport.ContextHelper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import factorysupport.ViewModelFactories;
import app.navigation2.BaseNavigationFragment;

public abstract class PodcastsShowsListFragmentHiltBase extends BaseNavigationFragment implements GeneratedComponentManager {
  /**
   * Read without the lock on most calls; volatile ensures a reader never sees a manager that is
   * only partly published.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * The lock for lazily initializing the {@link #componentManager}.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Whether the injection into this fragment has been done.
   * This ensures it is only ever done once.
   */
  private boolean injected = false;

  PodcastsShowsListFragmentHiltBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Cached wrapper around the base context. getContext returns it, and onAttach(Activity) compares
   * its activity with a new host.
   */
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private void ensureContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ContextHelper.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (this.componentManager == null) {
          this.componentManager = createComponentManager();
        }
      }
    }
    return this.componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectFragment() {
    if (!injected) {
      injected = true;
      ((PodcastsShowsListFragmentInjector) generatedComponent()).injectPodcastsShowsListFragment((PodcastsShowsListFragment) GeneratedComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    // Without a base context, return null unless the helper flag was set.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Example: before attach with the flag false, super.getContext() is null and null is returned.
    // After attach, the same cached wrapper comes back on every call.
    ensureContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.createFragmentFactory(this,
      super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first, so super.getContext() is the new host when ensureContext reads
    // it.
    super.onAttach(context);
    ensureContext();
    injectFragment();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // checkState fails when a wrapper exists whose activity differs from the new one. A first
    // attach has no wrapper, so it passes.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater lastInflater = super.onGetLayoutInflater(savedInstanceState);
    return lastInflater.cloneInContext(FragmentComponentManager.createContextWrapper(lastInflater, this));
  }
}
