/*
 * Attaching gives FormFragment its dependency component: the first attach creates a wrapper around
 * the host context and injects the fragment once. inject() reaches the component through a manager
 * that is built on first use under a lock. It casts that component to FormFragmentInjector. The
 * same wrapper backs getContext(), and the layout inflater is cloned onto its own wrapper.
 * Re-attaching to a different activity fails the check in onAttach(Activity).
 */
package com.jaltevio.auth.ui.registeremail.form;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import contextfix.ContextHelper;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import viewmodels.ViewModelFactories;

// Hilt base class: wraps the fragment's context for the component and injects the fragment when it is attached.
public abstract class FormFragmentBase extends Fragment implements GeneratedComponentManager {

  /**
   * Volatile so the fast path in componentManager() can read it safely without the lock.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Tracks whether injection has already run, so it happens only on the first attach.
   */
  private boolean injected = false;

  // Context wrapper handed out by getContext(), created lazily on first use.
  private ContextWrapper componentContext;

  // When set, getContext() returns the wrapper even if the fragment has no context of its own.
  private boolean disableGetContextFix;

  FormFragmentBase() {
    super();
  }

  /**
   * Package-private constructors limit subclasses to this package; the layout id goes to the
   * superclass unchanged.
   */
  FormFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Guarded by the null check, so both the wrapper and the flag reflect the first attach's context
   * only.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ContextHelper.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @MainThread
  @Override
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A wrapper kept from an earlier attach must point to the same activity; otherwise the check
    // fails rather than keep a wrapper around the old context.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // When both onAttach overloads run, the injected flag makes this call a no-op.
    inject();
  }

  @Override
  public Context getContext() {
    // Until the wrapper is first built the flag is false, so an unattached fragment gets null
    // instead of a wrapper around a null context.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public final FragmentComponentManager componentManager() {
    // Locks only while unset; the second check inside stops two racing threads from creating two
    // managers.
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
   * Subclasses may override this; it is called at most once, under componentLock.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting so nested calls skip it; the component must implement
      // FormFragmentInjector and this must be a FormFragment, or a cast throws ClassCastException.
      injected = true;
      ((FormFragmentInjector) generatedComponent())
          .injectFormFragment((FormFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated from the returned clone get a context wrapped for this fragment.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
