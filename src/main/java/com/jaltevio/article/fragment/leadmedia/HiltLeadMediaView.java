/*
 * Base view for opinion lead media that injects itself once, from its constructor. injectOnce
 * takes the component from getComponentManager, which creates a ViewComponentManager on its first
 * call and reuses it afterwards. It casts the component to OpinionLeadMediaViewInjector and calls
 * inject with the view found by GeneratedComponentLookup.find for this view, cast to
 * OpinionLeadMediaView.
 */
package com.jaltevio.article.fragment.leadmedia;

import android.content.Context;
import android.util.AttributeSet;

import component.GeneratedComponentLookup;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract
class HiltLeadMediaView extends LeadMediaView
        implements GeneratedComponentManager
{
    private ViewComponentManager componentManager;
    
    private boolean injected;
    
    HiltLeadMediaView(Context context , AttributeSet attrs , int defStyleAttr) {
        super(context , attrs , defStyleAttr);
        this.injectOnce();
    }
    
    @Override
    public final Object generatedComponent() {
        return this.getComponentManager ().generatedComponent();
    }
    
    public final ViewComponentManager getComponentManager() {
        if ( this.componentManager == null ) {
            this.componentManager = this.createComponentManager ();
        }
        return this.componentManager;
    }
    
    protected ViewComponentManager createComponentManager() {
        // The false argument is the manager's fragment-bindings flag, so this view's component is
        // not built on top of a fragment's component.
        return new ViewComponentManager(this , false);
    }
    
    protected void injectOnce() {
        if ( !this.injected ) {
            this.injected = true;
            ((OpinionLeadMediaViewInjector) this.generatedComponent ())
                    .inject((OpinionLeadMediaView) GeneratedComponentLookup.find (this));
        }
    }
    
}
