/*
 * Base fragment that connects an ArticleWrapperFragment to its Hilt component once it is attached.
 * onAttach builds a context wrapper over the host context and then runs injectFragment. That
 * method casts the component from a lazily built FragmentComponentManager to
 * ArticleWrapperFragmentInjector and passes it the fragment from GeneratedComponentLookup.find.
 * getContext and onGetLayoutInflater expose the wrapped context, and the wrapper null check plus
 * the injected flag make repeated attach callbacks harmless.
 */
package com.jaltevio.article.ui.wrapper;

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
class HiltArticleWrapperFragment extends Fragment
        implements GeneratedComponentManager
{
    private ContextWrapper contextWrapper;
    
    /**
     * Read from ContextHelper when the wrapper is first built; while false, getContext answers
     * null whenever the base context is null.
     */
    private boolean disableGetContextFix;
    
    private volatile
    FragmentComponentManager componentManager;
    
    private final
    Object lock = new Object ();
    
    /**
     * Flipped to true by injectFragment before the injector runs and never reset.
     */
    private boolean injected = false;
    
    HiltArticleWrapperFragment() {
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
                    // Rechecked under the lock so only one manager is created even if threads race
                    // on the first call.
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
            // Marked first, so whichever onAttach overload runs second returns without injecting
            // again.
            this.injected = true;
            final ArticleWrapperFragmentInjector injector =
                (ArticleWrapperFragmentInjector) this.generatedComponent ();
            final ArticleWrapperFragment uncheckedFragment =
                GeneratedComponentLookup.find (this);
            injector.injectFragment (uncheckedFragment);
        }
    }
    
    @Override
    public Context getContext() {
        if (super.getContext () == null && !this.disableGetContextFix) {
            // Example: before attach there is no wrapper and the flag is false, so this returns
            // null. After detach with the flag true, the earlier wrapper is returned.
            return null;
        }
        this.ensureContextWrapper ();
        return this.contextWrapper;
    }
    
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModelFactories.wrap receives this fragment and the superclass default factory, and
        // its result becomes the default factory.
        return ViewModelFactories.wrap (this , super.getDefaultViewModelProviderFactory ());
    }
    
    
    @CallSuper
    @Override
    public
    void onAttach(Context context) {
        super.onAttach (context);
        this.ensureContextWrapper ();
        // super.onAttach runs first so the base context exists for the wrapper, and the wrapper is
        // in place before injection.
        this.injectFragment ();
    }
    
    @Override
    public
    LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater original = super.onGetLayoutInflater (savedInstanceState);
        final Context cm =
            FragmentComponentManager.createContextWrapper (original , this);
        // A clone keeps the original inflater unchanged while giving views inflated here a context
        // wrapped with this fragment.
        return original.cloneInContext (cm);
    }
    
    
    HiltArticleWrapperFragment(int contentLayoutId) {
        super (contentLayoutId);
    }
    
    @CallSuper
    @MainThread
    @Override
    public
    void onAttach(Activity activity) {
        super.onAttach (activity);
        final ContextWrapper wrapper = this.contextWrapper;
        // The first attach always passes since no wrapper exists. A later attach must map to the
        // same activity through the existing wrapper, or the check fails with this message.
        Preconditions.checkState (wrapper == null || FragmentComponentManager.findActivity (wrapper) == activity ,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper ();
        injectFragment ();
    }
}
