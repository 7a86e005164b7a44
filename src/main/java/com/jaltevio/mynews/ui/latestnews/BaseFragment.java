/*
 * Gives LatestNewsFragment its Hilt plumbing: a lazily built fragment component manager, a context
 * and layout inflater wrapped in that component, and a view model factory wrapped by
 * ViewModelFactories. Both onAttach overloads build the context wrapper and call injectFragment,
 * whose flag keeps injection to once per instance. getContext hands out the wrapper instead of the
 * host context, and returns null while the fragment is detached unless ContextHelper disables
 * that. The wrapper is built once and kept, and the Activity overload checks that a later attach
 * uses the same activity.
 */
package com.jaltevio.mynews.ui.latestnews;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import app.navigation2.BaseNavigationFragment;
import androidx.lifecycle.ViewModelProvider;

import context.ContextHelper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import viewmodel.ViewModelFactories;

/**
 * The latest-news fragment's Hilt base: wraps its context in the fragment component and injects it
 * once, on first attach, through LatestNewsFragmentInjector.
 */
public abstract class BaseFragment extends BaseNavigationFragment implements GeneratedComponentManager {
    /**
     * Built once from the first attached context and returned by every later getContext call.
     */
    private ContextWrapper contextWrapper;

    /**
     * When true, getContext keeps returning the wrapper after the host context has gone null.
     */
    private boolean disableGetContextFix;

    /**
     * Volatile together with the double-checked lock below, so a thread that sees it non-null also
     * sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object lock = new Object();

    /**
     * AndroidX's onAttach(Context) also calls onAttach(Activity), so both overloads run on one
     * attach; this flag makes the second injectFragment call do nothing.
     */
    private boolean injected = false;

    protected BaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /** Casts the component to this screen's injector and injects this fragment through it. */
    private void ensureContextWrapper() {
        // Only the first call builds the wrapper and reads the context-fix setting; later calls
        // keep both, even after a re-attach.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = ContextHelper.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Injects through the component cast to LatestNewsFragmentInjector; casting this to
     * LatestNewsFragment throws ClassCastException for any other subclass.
     */
    protected void injectFragment() {
        if (!this.injected) {
            // Set before injecting, so an injection that throws is not retried on the next attach.
            this.injected = true;
            ((LatestNewsFragmentInjector) this.generatedComponent()).injectLatestNewsFragment((LatestNewsFragment) this);
        }
    }

    @Override
    public Context getContext() {
        // Detached with the fix on, this returns null, as a plain Fragment would.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        this.ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory; this fragment's view models are made through the result.
        return ViewModelFactories.wrap(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContextWrapper();
        this.injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the original inflater's context anew, so views this fragment inflates
        // see the component's context.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach must be to the same activity as the first; otherwise this throws with
        // the message below.
        Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContextWrapper();
        this.injectFragment();
    }
}
