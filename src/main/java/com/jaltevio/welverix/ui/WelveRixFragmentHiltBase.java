/*
 * Base for WelveRixFragment that supplies its fields from a dependency-injection component the
 * first time it is attached. ensureContext wraps the host context and records the helper flag.
 * injectFragment then casts the component of the lazily created FragmentComponentManager to
 * WelveRixFragmentInjector and passes the fragment in. Through getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory, the fragment hands out wrapped contexts, inflaters and
 * factories in place of the inherited ones.
 */
package com.jaltevio.welverix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import componentsupport.GeneratedComponentLookup;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import contextsupport.ContextHelper;
import factorysupport.ViewModelFactories;

public abstract class WelveRixFragmentHiltBase extends Fragment implements GeneratedComponentManager {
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

  WelveRixFragmentHiltBase() {
    super();
  }

  WelveRixFragmentHiltBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  private ContextWrapper componentContext;

  /**
   * ensureContext reads this once, from the first base context. When it is true, getContext
   * returns the wrapper even while the base context is null.
   */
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

  /**
   * Called at most once per instance, inside the lock in getComponentManager; a subclass can
   * override it to supply a different manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectFragment() {
    // Both onAttach overloads call this method. Only the first call injects, because the flag is
    // set before the injection runs.
    if (!injected) {
      injected = true;
      ((WelveRixFragmentInjector) generatedComponent()).injectWelveRixFragment(
        (WelveRixFragment) GeneratedComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    // Without a base context, return null unless the helper flag was set.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The inherited default factory is passed to ViewModelFactories, and the factory it returns is
    // the one this fragment uses.
    return ViewModelFactories.createFragmentFactory(this,
      super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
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
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater lastInflater = super.onGetLayoutInflater(savedInstanceState);
    // The wrapper is built around the inherited inflater rather than around componentContext, and
    // each call returns a new clone.
    return lastInflater.cloneInContext(FragmentComponentManager.createContextWrapper(lastInflater, this));
  }
}
