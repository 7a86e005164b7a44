/*
 * Base class for MyNewsFragment that links it to a dependency-injection component and fills its
 * fields once per instance. When the fragment is attached, ensureContext wraps the host context.
 * injectFragment then casts the component of the lazily built FragmentComponentManager to
 * MyNewsFragmentInjector and passes it the fragment. getContext and onGetLayoutInflater hand out
 * wrappers built with this fragment, and getDefaultViewModelProviderFactory wraps the inherited
 * factory through ViewModelFactories. componentManager, componentContext and injected are each set
 * only while still unset.
 */
package com.jaltevio.mynews.ui.root;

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

public abstract class MyNewsFragmentHiltBase extends BaseNavigationFragment implements GeneratedComponentManager {
  /**
   * getComponentManager reads this outside the lock, and volatile makes a manager published by one
   * thread visible in full to the others.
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

  MyNewsFragmentHiltBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * ensureContext builds this once, from the context present at that moment, and it is reused
   * afterwards even if the fragment is attached again.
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

  /**
   * The flag is set before the injection call, so an injection that throws is not retried, and the
   * second onAttach overload does nothing.
   */
  protected void injectFragment() {
    if (!injected) {
      injected = true;
      ((MyNewsFragmentInjector) generatedComponent()).injectMyNewsFragment(
        (MyNewsFragment) GeneratedComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    // Without a base context, return null unless the helper flag was set.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // With the helper flag true and no base context, this still returns the wrapper created on an
    // earlier attach.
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
    // componentContext holds the wrapper from an earlier attach, if there was one. On a first
    // attach it is null and the check passes; a wrapper whose activity differs from the new one
    // fails the check.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater lastInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inherited inflater is cloned into a wrapper around itself, so views inflated from it get
    // a context tied to this fragment.
    return lastInflater.cloneInContext(FragmentComponentManager.createContextWrapper(lastInflater, this));
  }
}
