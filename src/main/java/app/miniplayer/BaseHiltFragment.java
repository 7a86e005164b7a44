/*
 * Makes a fragment take part in Hilt injection. It lazily builds one FragmentComponentManager per
 * instance and hands out that manager's generated component through J(). On attach it wraps the
 * host context, then injects fields once by casting the component to FragmentInjectionTarget and
 * passing itself as a MiniPlayerFragment. getContext and the layout inflater both return wrappers
 * made by FragmentComponentManager, so code that uses them sees the component-aware context rather
 * than the raw host context.
 */
package app.miniplayer;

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

import rh.b_2;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseHiltFragment extends Fragment implements b_2 {
    private ContextWrapper baseContext;
    private boolean contextAvailable;
    /**
     * Volatile so that the unlocked first read in getComponentManager sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock;
    /**
     * Shared by both onAttach overloads so injection runs at most once per instance.
     */
    private boolean injectionDone;

    BaseHiltFragment(int layoutId) {
        super(layoutId);
        this.componentLock = new Object();
        this.injectionDone = false;
    }

    private void initContextIfNeeded() {
        if (this.baseContext == null) {
            // Built once from the host context; later calls keep the existing wrapper.
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextAvailable = lh.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object J() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Checked again under the lock so that two threads which both saw null build only
                // one manager.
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

    protected void injectOnce() {
        if (!this.injectionDone) {
            // Set before injecting, so a nested call made during injection returns without
            // injecting twice.
            this.injectionDone = true;
            ((FragmentInjectionTarget) J()).injectFragment((MiniPlayerFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null when the host context is null and the flag is false; the flag stays false
        // until a wrapper is built. Otherwise it builds the wrapper if needed and returns it.
        if (super.getContext() == null && !this.contextAvailable) {
            return null;
        }
        initContextIfNeeded();
        return this.baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return oh.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextIfNeeded();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        boolean sameActivity = true;
        super.onAttach(activity);
        // If a wrapper was already built for a different activity, checkState throws, so the
        // fragment cannot be carried over to a new activity.
        if (this.baseContext != null && FragmentComponentManager.findActivity(this.baseContext) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextIfNeeded();
        injectOnce();
    }
}
