/*
 * Base fragment that injects an ArticleDetailFragment from its Hilt component on attach. Both
 * onAttach overloads build a context wrapper once over the host context, then call injectFragment.
 * That method casts the component of a lazily created FragmentComponentManager to
 * ArticleDetailInjector and calls inject with the fragment found by GeneratedComponentLookup.find.
 * getContext and onGetLayoutInflater return wrapped contexts, and the injected flag keeps
 * injection to a single run.
 */
package com.jaltevio.article.ui.detail;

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
import app.article.injection.ArticleDetailInjector;
import viewmodel.ViewModelFactories;

public abstract
class HiltArticleDetailFragment extends Fragment
        implements GeneratedComponentManager
{
    
    private ContextWrapper contextWrapper;
    
    /**
     * Filled in together with the wrapper; false makes getContext return null whenever the base
     * context is null.
     */
    private boolean disableGetContextFix;
    
    private volatile
    FragmentComponentManager componentManager;
    
    private final
    Object lock = new Object ();
    
    private boolean injected = false;
    
    /**
     * The only constructor takes a layout resource id and forwards it to Fragment, so each
     * subclass has to pass one.
     */
    HiltArticleDetailFragment(int contentLayoutId) {
        super (contentLayoutId);
    }
    
    private
    void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper (
                super.getContext () ,
                this
            );
            // Set inside the same null check as the wrapper, so it is read only once, from the
            // first base context.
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
                    // The second null check under the lock stops two racing threads from both
                    // creating a manager; volatile makes the assigned manager visible to other
                    // threads.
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
            // Set before the injector is called, so the other onAttach overload, or a reentrant
            // call, finds it true and skips.
            this.injected = true;
            final ArticleDetailInjector injector =
                (ArticleDetailInjector) this.generatedComponent ();
            final ArticleDetailFragment uncheckedFragment =
                GeneratedComponentLookup.find (this);
            injector.inject (uncheckedFragment);
        }
    }
    
    @Override
    public Context getContext() {
        // Example: before attach, the base context is null and the flag is still false, so null is
        // returned. With the flag true after detach, the previously built wrapper comes back
        // instead.
        if (super.getContext () == null && !this.disableGetContextFix) {
            return null;
        }
        this.ensureContextWrapper ();
        return this.contextWrapper;
    }
    
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands this fragment and the superclass default factory to ViewModelFactories.wrap and
        // returns its result.
        return ViewModelFactories.wrap (this , super.getDefaultViewModelProviderFactory ());
    }
    
    @CallSuper
    @Override
    public
    void onAttach(Context context) {
        super.onAttach (context);
        this.ensureContextWrapper ();
        // The order matters: super.onAttach makes the base context available, the wrapper is built
        // from it, and only then does injection fetch the component.
        this.injectFragment ();
    }
    
    @Override
    public
    LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater original = super.onGetLayoutInflater (savedInstanceState);
        final Context cm =
            FragmentComponentManager.createContextWrapper (original , this);
        // The original inflater is cloned rather than changed; the clone's context is wrapped with
        // this fragment for the views it inflates.
        return original.cloneInContext (cm);
    }
    
    @CallSuper
    @MainThread
    @Override
    public
    void onAttach(Activity activity) {
        super.onAttach (activity);
        final ContextWrapper wrapper = this.contextWrapper;
        // Passes on the first attach because no wrapper exists yet. A later attach must find the
        // same activity through the old wrapper, or the check fails with this message.
        Preconditions.checkState (wrapper == null || FragmentComponentManager.findActivity (wrapper) == activity ,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper ();
        injectFragment ();
    }
}
