/*
 * Base fragment that hooks a VfCommentsFragment into its Hilt component on attach. Either onAttach
 * overload builds a context wrapper from the host context. injectFragment then casts the component
 * of the lazily made FragmentComponentManager to CommentsFragmentInjector and passes it the
 * fragment from GeneratedComponentLookup.find. getContext and the layout inflater rely on that
 * wrapper afterwards.
 */
package com.jaltevio.article.ui.comments;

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
import context.ContextHelper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import viewmodel.ViewModelFactories;

public abstract
class HiltCommentsFragment extends Fragment
        implements GeneratedComponentManager
{
    private ContextWrapper contextWrapper;
    
    /**
     * Taken from ContextHelper when the wrapper is built; while false, getContext reports null
     * once the base context is gone.
     */
    private boolean disableGetContextFix;
    
    private volatile
    FragmentComponentManager componentManager;
    
    private final
    Object lock = new Object ();
    
    private boolean injected = false;
    
    HiltCommentsFragment() {
        super ();
    }
    
    private
    void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper (
                super.getContext () ,
                this
            );
            this.disableGetContextFix = ContextHelper.isGetContextFixDisabled (super.getContext ());
        }
    }
    
    
    @Override
    public final Object generatedComponent() {
        return this.getComponentManager ().generatedComponent ();
    }
    
    
    public final
    FragmentComponentManager getComponentManager() {
        if ( this.componentManager == null ) {
            synchronized (this.lock) {
                if ( this.componentManager == null ) {
                    // Checked again under the lock so concurrent first callers end up sharing one
                    // manager.
                    this.componentManager = this.createComponentManager ();
                }
            }
        }
        return this.componentManager;
    }
    
    
    protected
    FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager (this);
    }
    
    protected
    void injectFragment() {
        if ( !this.injected ) {
            // Marked before injecting, so whichever onAttach overload runs second does not inject
            // again.
            this.injected = true;
            final CommentsFragmentInjector injector =
                (CommentsFragmentInjector) this.generatedComponent ();
            final VfCommentsFragment uncheckedFragment =
                GeneratedComponentLookup.find (this);
            injector.injectFragment (uncheckedFragment);
        }
    }
    
    @Override
    public Context getContext() {
        // Example: before attach there is no wrapper and the flag is false, so null comes back.
        // After detach with the flag true, the wrapper built earlier is returned.
        if (super.getContext () == null && !this.disableGetContextFix) {
            return null;
        }
        this.ensureContextWrapper ();
        return this.contextWrapper;
    }
    
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default factory goes to ViewModelFactories.wrap together with this
        // fragment, and its result is returned.
        return ViewModelFactories.wrap (this , super.getDefaultViewModelProviderFactory ());
    }
    
    
    @CallSuper
    @Override
    public
    void onAttach(Context context) {
        super.onAttach (context);
        // super.onAttach comes first so the wrapped base context is not null; injection comes last
        // so the wrapper is already in place.
        this.ensureContextWrapper ();
        this.injectFragment ();
    }
    
    @Override
    public
    LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater original = super.onGetLayoutInflater (savedInstanceState);
        final Context cm =
            FragmentComponentManager.createContextWrapper (original , this);
        // Cloning keeps the original inflater untouched while layouts inflated here get a context
        // wrapped with this fragment.
        return original.cloneInContext (cm);
    }
    
    
    HiltCommentsFragment(int contentLayoutId) {
        super (contentLayoutId);
    }
    
    @CallSuper
    @MainThread
    @Override
    public
    void onAttach(Activity activity) {
        super.onAttach (activity);
        final ContextWrapper wrapper = this.contextWrapper;
        // Only a repeat attach can fail here: an existing wrapper must resolve to the same
        // activity, otherwise this throws with the message below.
        Preconditions.checkState (wrapper == null || FragmentComponentManager.findActivity (wrapper) == activity ,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper ();
        injectFragment ();
    }
}
