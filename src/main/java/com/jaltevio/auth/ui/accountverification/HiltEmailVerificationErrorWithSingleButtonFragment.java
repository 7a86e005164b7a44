/*
 * Abstract base that lets Hilt set up an EmailVerificationErrorWithSingleButtonFragment. On attach
 * the host context is wrapped once and the fragment is injected once, by casting the lazily
 * created component to EmailVerificationErrorWithSingleButtonEntryPoint. getContext, the default
 * view model factory and the layout inflater all go through this setup. Attaching the same
 * instance to a second activity fails the state check.
 */
package com.jaltevio.auth.ui.accountverification;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

/** An implementation base class for EmailVerificationErrorWithSingleButtonFragment. */
public abstract class HiltEmailVerificationErrorWithSingleButtonFragment extends androidx.fragment.app.Fragment implements dagger.hilt.internal.GeneratedComponentManager {private final Object componentLock = new Object();

  /**
   * Volatile so the double-checked locking in componentManager gives every thread the same fully
   * built manager.
   */
  private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  private android.content.ContextWrapper componentContext;

  /**
   * Set from the host context only on the first wrap; before that it is false.
   */
  private boolean disableGetContextFix;

  /**
   * Marked true ahead of the inject call, so a throwing inject is not attempted again.
   */
  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Null check keeps the first wrapper; later attaches do not rebuild it.
      componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = contexts.ContextHelper.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final java.lang.Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
    // Fast path skips the lock once the manager exists; the second check inside stops two threads
    // from each creating one.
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
   * Creates a new component manager that is stored in {@link #componentManager}.
   */
  protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  /**
   * Injects the Fragment through its entry point, only once.
   */
  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((EmailVerificationErrorWithSingleButtonEntryPoint) generatedComponent()).inject((EmailVerificationErrorWithSingleButtonFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // With the flag false, a missing base context makes this return null, not a wrapper around
    // null.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return viewmodels.ViewModelFactories.getFragmentFactory(
      this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    // Wrapping precedes injection, so the fragment's context is already the wrapper while inject
    // runs.
    initializeComponentContext();
    injectIfNecessary();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails with the message when a wrapper already exists and belongs to a different activity.
    dagger.hilt.internal.Preconditions.checkState(componentContext == null
      || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentContext)
      == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectIfNecessary();
  }

  @Override
  public android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
    android.view.LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone is bound to the wrapper built from this inflater and fragment, so views inflated
    // through it use that context.
    return layoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  HiltEmailVerificationErrorWithSingleButtonFragment() {
    super();
  }

  HiltEmailVerificationErrorWithSingleButtonFragment(int contentLayoutId) {
    super(contentLayoutId);
  }
}
