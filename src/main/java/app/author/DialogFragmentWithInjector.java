/*
 * Base DialogFragment that sets up Hilt injection for an AuthorsListDialog. On either onAttach
 * overload it creates a context wrapper from the first base context. It then calls injectOnce,
 * which gets the generated component from a lazily built FragmentComponentManager, casts it to
 * FragmentInjector and injects the instance that GeneratedComponentLookup returns. getContext and
 * the layout inflater supply wrapped contexts, and the default view model factory is passed
 * through ViewModelFactories. The wrapper, the manager and the injected flag are each assigned at
 * most once per instance.
 */
package app.author;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import components.GeneratedComponentLookup;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import contexts.ContextHelper;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import viewmodels.ViewModelFactories;

public abstract class DialogFragmentWithInjector
extends DialogFragment
implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    private boolean disableGetContextFix;
    private final Object componentLock = new Object();
    /**
     * Volatile so that the first null check, made outside the lock, sees a manager created on
     * another thread.
     */
    private volatile FragmentComponentManager componentManager;
    private boolean injected = false;

    DialogFragmentWithInjector(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * The wrapper is built once from the first base context, and disableGetContextFix is captured
     * alongside it.
     */
    private void ensureContext() {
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
            Object lock = this.componentLock;
            synchronized (lock) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a manager.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Overridable factory; the double-checked lock calls it at most once per instance.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectOnce() {
        if (!this.injected) {
            // The flag flips before inject is called, so repeated attaches or a failing inject
            // never lead to a second injection.
            this.injected = true;
            ((FragmentInjector)this.generatedComponent()).inject((AuthorsListDialog)GeneratedComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // With no base context and the get-context fix on, this returns null. Otherwise it
        // returns the cached wrapper.
        if (super.getContext() == null) {
            if (!this.disableGetContextFix) {
                return null;
            }
        }
        this.ensureContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.wrap(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContext();
        this.injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater carries a context wrapped for this fragment, which inflated views
        // then receive.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Holds on the first attach, when the wrapper is still null, or when the wrapper's
        // activity is the one given; any other activity fails the check.
        boolean sameActivity = this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity ? true : false;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.injectOnce();
    }
}
