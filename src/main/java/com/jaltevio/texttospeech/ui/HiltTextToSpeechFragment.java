/*
 * Base fragment that ties a text-to-speech screen to a Hilt-generated component. On attach it
 * wraps the host context in a component-aware ContextWrapper and then, at most once, injects the
 * PlayerFragment found by GeneratedComponentLookup through PlayerFragmentInjector. The component
 * manager is created lazily under a lock and reused by every generatedComponent call. getContext
 * and the layout inflater both return the wrapped context.
 */
package com.jaltevio.texttospeech.ui;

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
import di.PlayerFragmentInjector;
import helpers.ContextHelper;
import viewmodel.ViewModelFactories;

public abstract class HiltTextToSpeechFragment extends Fragment implements GeneratedComponentManager {
  /**
   * Created on first attach and never cleared, so it also records which activity the fragment was
   * first attached to.
   */
  private ContextWrapper componentContext;

  /**
   * Stays false until the wrapper is built; while false, getContext returns null whenever the
   * superclass has no context.
   */
  private boolean disableGetContextFix;

  /**
   * Volatile so the lock-free first read in getComponentManager sees a fully constructed manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Stops a second injection when both onAttach overloads run.
   */
  private boolean membersInjected = false;

  /**
   * Package-private; the layout id goes to the Fragment constructor so the superclass inflates
   * that layout.
   */
  HiltTextToSpeechFragment(int app_feature_text_to_speech_layout) {
    super(app_feature_text_to_speech_layout);
  }

  private void initComponentContext() {
    // Only the first call builds the wrapper, so later calls from getContext or onAttach keep the
    // same instance.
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
    // Double-checked locking: once set, no lock is taken; under the lock the second check stops a
    // racing thread from creating a second manager.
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
      // Marked before inject is called, so neither a repeat onAttach nor a failed inject triggers
      // another attempt.
      membersInjected = true;
      // We have to cast to the interface because generatedComponent has return type Object.
      ((PlayerFragmentInjector) generatedComponent()).inject((PlayerFragment) GeneratedComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    // Without a host context and with the flag false, returns null as a plain fragment would;
    // otherwise returns the wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass default factory with this fragment to ViewModelFactories.getFactory
    // and returns its result.
    return ViewModelFactories.getFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    // Idempotent with the Activity overload, which repeats these same two calls.
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views receive the component-aware wrapper instead of the inflater's original
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Taken before initComponentContext, so it is null only on the first attach; afterwards the
    // activity it wraps must match the new one or checkState fails.
    ContextWrapper wrapper = componentContext;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initComponentContext();
    injectMembers();
  }
}
