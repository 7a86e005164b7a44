/*
 * Base fragment that connects a puzzle article fragment to its Hilt component when it is attached.
 * onAttach first builds a context wrapper over the host context. It then calls injectFragment,
 * which casts the component from a lazily created FragmentComponentManager to
 * PuzzleArticleFragmentInjector and passes it the fragment from GeneratedComponentLookup.find.
 * getContext and onGetLayoutInflater hand out wrapped contexts. The injected flag and the wrapper
 * null check keep the two attach callbacks from repeating this work.
 */
package com.jaltevio.article.puzzle;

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
class HiltPuzzleFragment extends Fragment
        implements GeneratedComponentManager
{
    /**
     * Member variable to save the context wrapper
     */
    private ContextWrapper contextWrapper;
    
    /**
     * Read from the base context when the wrapper is first built; while it stays false, getContext
     * returns null whenever the base context is null.
     */
    private boolean disableGetContextFix;
    
    /**
     * Generated component holder, using volatile for double-checked locking.
     */
    private volatile
    FragmentComponentManager componentManager;
    
    /**
     * Lock for the generated component holder
     */
    private final
    Object lock = new Object ();
    
    /**
     * Flag used to avoid multiple injection run.
     */
    private boolean injected = false;
    
    HiltPuzzleFragment() {
        super ();
    }
    
    /**
     * Creates the fragment's context wrapper once, on top of the base context.
     */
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
    
    /**
     * Lazily creates the component manager, using double-checked locking.
     */
    public final
    FragmentComponentManager getComponentManager() {
        if ( this.componentManager == null ) {
            synchronized (this.lock) {
                // Second check inside the lock, so two threads that both saw null cannot each
                // build a manager; the volatile write publishes the finished one.
                if ( this.componentManager == null ) {
                    this.componentManager = this.createComponentManager ();
                }
            }
        }
        return this.componentManager;
    }
    
    /**
     * Creates the {@link FragmentComponentManager}.
     */
    protected
    FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager (this);
    }
    
    protected
    void injectFragment() {
        if ( !this.injected ) {
            // Marked before injecting, so whichever onAttach overload runs second skips injection.
            this.injected = true;
            final PuzzleArticleFragmentInjector injector =
                (PuzzleArticleFragmentInjector) this.generatedComponent ();
            final PuzzleArticleFragment uncheckedFragment =
                GeneratedComponentLookup.find (this);
            injector.injectFragment (uncheckedFragment);
        }
    }
    
    @Override
    public Context getContext() {
        // Before attach, no wrapper exists and the flag holds its default false, so this returns
        // null. After detach, the base context is null again: with the flag true, the wrapper
        // built earlier is returned.
        if (super.getContext () == null && !this.disableGetContextFix) {
            return null;
        }
        this.ensureContextWrapper ();
        return this.contextWrapper;
    }
    
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes this fragment and the superclass default factory to ViewModelFactories.wrap and
        // returns whatever it produces.
        return ViewModelFactories.wrap (this , super.getDefaultViewModelProviderFactory ());
    }
    
    
    @CallSuper
    @Override
    public
    void onAttach(Context context) {
        // super runs first so super.getContext() is the host context when the wrapper is built,
        // and the wrapper exists before injection fetches the component.
        super.onAttach (context);
        this.ensureContextWrapper ();
        this.injectFragment ();
    }
    
    @Override
    public
    LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater original = super.onGetLayoutInflater (savedInstanceState);
        final Context cm =
            FragmentComponentManager.createContextWrapper (original , this);
        // Cloning leaves the original inflater unchanged, while views inflated by this fragment
        // get a context wrapped around this fragment.
        return original.cloneInContext (cm);
    }
    
    
    HiltPuzzleFragment(int contentLayoutId) {
        super (contentLayoutId);
    }
    
    @CallSuper
    @MainThread
    @Override
    public
    void onAttach(Activity activity) {
        super.onAttach (activity);
        final ContextWrapper wrapper = this.contextWrapper;
        // The first attach, with no wrapper yet, always passes. Once a wrapper exists, the
        // activity found from it must be the one now passed in; otherwise the check fails with
        // this message.
        Preconditions.checkState (wrapper == null || FragmentComponentManager.findActivity (wrapper) == activity ,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper ();
        injectFragment ();
    }
}
