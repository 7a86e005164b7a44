/*
 * Base bottom-sheet dialog fragment that ties a SubscriptionDialogFragment to a Hilt-generated
 * component. On attach it wraps the host context in a component-aware ContextWrapper, then injects
 * the subclass's fields at most once through SubscriptionDialogFragmentInjector. The component
 * manager is created lazily and shared by every later generatedComponent call. getContext and the
 * layout inflater both hand out the wrapped context, so lookups and inflated views see the
 * component rather than the raw host.
 */
package com.jaltevio.subscription.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import component.GeneratedComponentLookup;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import helpers.ContextHelper;
import viewmodel.ViewModelFactories;

public abstract class HiltSubscriptionDialogFragment extends BottomSheetDialogFragment implements GeneratedComponentManager {
  /**
   * Built on the first attach and kept for the fragment's life; nothing resets it, so later
   * attaches reuse it.
   */
  private ContextWrapper componentContext;

  /**
   * Read from ContextHelper when the wrapper is built; while false, getContext returns null
   * whenever the fragment has no host context.
   */
  private boolean disableGetContextFix;

  /**
   * Volatile so the unlocked first null check in getComponentManager sees a fully published
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Guards injectMembers, which both onAttach overloads call.
   */
  private boolean membersInjected = false;

  /**
   * Package-private, so only subclasses in this package can extend it.
   */
  HiltSubscriptionDialogFragment() {
  }

  private void initComponentContext() {
    // The null check keeps the first wrapper and makes the repeated calls from getContext and both
    // onAttach overloads cheap.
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
    // Double-checked locking: the outer check skips the lock once the manager exists, and the
    // inner one stops two threads that both saw null from creating two managers.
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
      // The flag is set before inject runs, so a second onAttach, or a throw from inject, never
      // leads to another injection.
      membersInjected = true;
      // We have to cast to the interface because generatedComponent has return type Object.
      ((SubscriptionDialogFragmentInjector) generatedComponent()).inject((SubscriptionDialogFragment) GeneratedComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    // Before attach, or after detach with the flag false, this reports no context like a plain
    // fragment; with the flag true it falls through and returns the wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands the platform default factory and this fragment to ViewModelFactories.getFactory and
    // returns whatever it builds.
    return ViewModelFactories.getFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both steps are idempotent, so the Activity overload running them again on the same attach
    // does no extra work.
    initComponentContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater cachedInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater around a component-aware wrapper so views inflated for this fragment get
    // that wrapper as their context.
    return cachedInflater.cloneInContext(FragmentComponentManager.createContextWrapper(cachedInflater, this));
  }

  /**
   * Passes the content layout id straight to the bottom-sheet superclass.
   */
  HiltSubscriptionDialogFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before initComponentContext so the check compares against the wrapper from an earlier
    // attach; on the first attach it is null and the check passes.
    ContextWrapper wrapper = componentContext;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initComponentContext();
    injectMembers();
  }
}
