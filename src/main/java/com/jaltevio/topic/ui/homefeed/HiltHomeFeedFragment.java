/*
 * Base navigation fragment that ties a HomeFeedFragment to a Hilt-generated component. Attaching
 * builds a component-aware ContextWrapper around the host context, then injects the subclass's
 * fields at most once through HomeFeedFragmentInjector. The component manager is created lazily
 * and shared by all generatedComponent calls. getContext and the layout inflater both expose the
 * wrapped context, so inflated views see the component.
 */
package com.jaltevio.topic.ui.homefeed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.navigation2.BaseNavigationFragment;
import component.GeneratedComponentLookup;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import helpers.ContextHelper;
import viewmodel.ViewModelFactories;

public abstract class HiltHomeFeedFragment extends BaseNavigationFragment implements GeneratedComponentManager {
  /**
   * Built on the first attach and kept afterwards; the Activity overload of onAttach uses it to
   * detect attachment to a different activity.
   */
  private ContextWrapper componentContext;

  /**
   * False until the wrapper exists; while false, getContext returns null when the superclass has
   * no context.
   */
  private boolean disableGetContextFix;

  /**
   * Volatile so the unlocked read in getComponentManager never sees a half-built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Prevents double injection, since both onAttach overloads call injectMembers.
   */
  private boolean membersInjected = false;

  /**
   * Package-private; hands the layout id to BaseNavigationFragment.
   */
  HiltHomeFeedFragment(int app_section_feature_homefeed_layout) {
    super(app_section_feature_homefeed_layout);
  }

  private void initComponentContext() {
    // Keeps the first wrapper; repeated calls from getContext and onAttach do nothing more.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ContextHelper.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Returns the component manager for this fragment, creating it on first use.
   */
  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the outer check avoids locking once created, the inner one ensures
    // only one manager is created if two threads race.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. Subclasses may override this.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectMembers() {
    if (!membersInjected) {
      // Set before calling inject, so a repeat onAttach or an exception from inject never causes a
      // second injection.
      membersInjected = true;
      // We have to cast to the interface because generatedComponent has return type Object.
      ((HomeFeedFragmentInjector) generatedComponent()).inject((HomeFeedFragment) GeneratedComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    // No host context and the flag false gives null, matching a plain fragment; otherwise the
    // wrapper is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Delegates to ViewModelFactories.getFactory with this fragment and the superclass default
    // factory.
    return ViewModelFactories.getFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    // The Activity overload repeats these calls; both are idempotent, so nothing runs twice.
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater so every view inflated here carries the component-aware wrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Captured before initComponentContext: null on first attach so the check passes, afterwards
    // its activity must equal the new one.
    ContextWrapper wrapper = componentContext;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initComponentContext();
    injectMembers();
  }
}
