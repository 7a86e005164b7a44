package com.jaltevio.myaccount.ui.devoptions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.f_2;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of {@link DeveloperOptionsFragment} that injects it on attach and provides it with a
 * wrapped context.
 */
public abstract class DeveloperOptionsFragmentBase extends Fragment implements rh.b_2 {

    /**
     * Built once on first attach or getContext call and reused afterwards; never reset here.
     */
    private ContextWrapper componentContext;

    /**
     * Lets getContext still return the wrapped context after the fragment's own context has gone
     * null.
     */
    private boolean needsContextWrap;

    private volatile f_2 componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Only the first call wraps; later calls keep the context tied to the first activity.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext = f_2.b(super.getContext(), this);
            needsContextWrap = lh.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object J() {
        return getComponentManager().J();
    }

    /**
     * Returns a manager which holds the generated component instance.
     */
    public final f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the {@link f_2}. Subclasses may override this to return a different manager.
     */
    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // Inject will set the injected flag to true. This will prevent onAttach to do it again.
            ((DeveloperOptionsFragmentInjector) J()).inject((DeveloperOptionsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null when detached, unless the flag set from the first context asks to keep the
        // wrapper.
        if (super.getContext() == null && !needsContextWrap) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return oh.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is wrapped before injection so the injected objects see the wrapped context.
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater over a wrapped context so views inflated by this fragment see the
        // fragment's component.
        return localInflater.cloneInContext(f_2.c(localInflater, this));
    }

    DeveloperOptionsFragmentBase() {
        super();
    }

    DeveloperOptionsFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @CallSuper
    @MainThread
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when the fragment is attached again to a different activity.
        Preconditions.checkState(
                componentContext == null || f_2.d(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }
}
