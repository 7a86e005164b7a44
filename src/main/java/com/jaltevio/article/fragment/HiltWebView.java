package com.jaltevio.article.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltevio.sharedui.view.LollipopFixedWebView;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import injection.GeneratedComponentLookup;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltWebView extends LollipopFixedWebView implements GeneratedComponentManager {
    /** The component manager which holds the ViewComponent; created lazily on first access. */
    private ViewComponentManager componentManager;

    // Whether the WebView has been injected.
    private boolean injected;

    /**
     * Injection happens during construction, before any subclass field initializers run.
     */
    HiltWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    /**
     * Returns the {@link ViewComponentManager} that hosts the {@code ViewComponent} of this custom
     * view, creating it on first use.
     */
    public final ViewComponentManager getComponentManager() {
        // The manager is built on the first call and the same instance is returned on later calls.
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    /**
     * Returns the generated component held by the component manager.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /** Inject this custom view. */
    protected void inject() {
        // The flag is set first, so injection happens at most once per instance.
        if (!injected) {
            injected = true;
            ((LoginEmailStore) generatedComponent()).inject((MirrorWebView) GeneratedComponentLookup.cast(this));
        }
    }
}
