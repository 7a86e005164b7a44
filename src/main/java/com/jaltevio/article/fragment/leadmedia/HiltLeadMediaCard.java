/*
 * Base view for lead media that injects its own dependencies once, directly from its constructor.
 * The constructor calls injectOnce. That method gets the component through getComponentManager,
 * which builds a ViewComponentManager on first use and keeps it. It casts the component to
 * LeadMediaInjector and passes it the view returned by GeneratedComponentLookup.find for this
 * view, cast to JobTitleLeadMediaView.
 */
package com.jaltevio.article.fragment.leadmedia;

import android.content.Context;
import android.util.AttributeSet;

import component.GeneratedComponentLookup;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract
class HiltLeadMediaCard extends LeadMediaView
        implements GeneratedComponentManager
{
    private ViewComponentManager componentManager;
    
    /**
     * Set to true before the injector runs, so any later injectOnce call, from a subclass or a
     * repeat, does nothing.
     */
    private boolean injected;
    
    HiltLeadMediaCard(Context context , AttributeSet attrs , int defStyleAttr) {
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
        return new ViewComponentManager(this , false);
    }
    
    protected void injectOnce() {
        if ( !this.injected ) {
            this.injected = true;
            ((LeadMediaInjector) this.generatedComponent ())
                    .injectLeadMediaCard((JobTitleLeadMediaView) GeneratedComponentLookup.find (this));
        }
    }
    
}
