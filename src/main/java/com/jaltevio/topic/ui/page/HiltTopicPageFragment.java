/*
 * Base fragment that ties a TopicFragment to a Hilt-generated component. When attached it wraps
 * the host context in a component-aware ContextWrapper, then injects the subclass's fields at most
 * once through TopicFragmentInjector. The component manager is created lazily under a lock and
 * reused by every generatedComponent call. getContext and the layout inflater both return the
 * wrapped context.
 */
package com.jaltevio.topic.ui.page;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import component.GeneratedComponentLookup;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import helpers.ContextHelper;
import viewmodel.ViewModelFactories;

public abstract class HiltTopicPageFragment extends Fragment implements GeneratedComponentManager {
  /**
   * Created on first attach and never cleared, so it remembers the first host activity.
   */
  private ContextWrapper componentContext;

  /**
   * False until the wrapper is built; while false, getContext returns null whenever the superclass
   * has no context.
   */
  private boolean disableGetContextFix;

  /**
   * Volatile so the lock-free first check in getComponentManager sees a fully constructed manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Stops the second onAttach overload from injecting again.
   */
  private boolean membersInjected = false;

  /**
   * Package-private, so only subclasses in this package can extend it.
   */
  HiltTopicPageFragment() {
  }

  private void initComponentContext() {
    // Builds the wrapper once; later calls keep the same instance.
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
    // Double-checked locking: no lock once the manager exists, and the inner check stops a racing
    // thread from creating a second one.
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
    // Flag set before inject, so no repeat onAttach or failed inject triggers another injection.
    if (!membersInjected) {
      membersInjected = true;
      // We have to cast to the interface because generatedComponent has return type Object.
      ((TopicFragmentInjector) generatedComponent()).inject((TopicFragment) GeneratedComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    // With no host context and the flag false, returns null like a plain fragment; otherwise
    // returns the wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Returns what ViewModelFactories.getFactory builds from this fragment and the superclass
    // default factory.
    return ViewModelFactories.getFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    // The Activity overload repeats both calls; each is idempotent.
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater so views inflated here get the component-aware wrapper as context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Passes the layout id to the Fragment constructor so the superclass inflates that layout.
   */
  HiltTopicPageFragment(int app_section_feature_topic_layout) {
    super(app_section_feature_topic_layout);
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before initComponentContext: null on first attach, afterwards its activity must match
    // the new one or checkState fails.
    ContextWrapper wrapper = componentContext;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initComponentContext();
    injectMembers();
  }
}
