package com.jaltevio.article.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import injection.GeneratedComponentLookup;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * A {@link FrameLayout} that injects its dependencies through the generated view component.
 */
public abstract class HiltFrameLayout extends FrameLayout implements GeneratedComponentManager {
    /** The component manager which holds the ViewComponent; created lazily on first access. */
    private ViewComponentManager componentManager;

    // Whether the FrameLayout has been injected.
    private boolean injected;

    /**
     * Injection runs inside the constructor. An overriding inject() therefore runs before the
     * subclass's field initializers.
     */
    HiltFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    /**
     * Returns the {@link ViewComponentManager} that hosts the {@code ViewComponent} of this custom
     * view, creating it on first use.
     */
    public final ViewComponentManager getComponentManager() {
        // The manager is created once on the first call and reused afterwards.
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    /**
     * This is called at most once, through getComponentManager, so subclasses can override it to
     * supply another manager.
     */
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
        // The flag is set before injecting, so a repeated or reentrant call does nothing.
        if (!injected) {
            injected = true;
            ((ViewInjector) generatedComponent())
                    .inject((ArticleWebViewFragment) GeneratedComponentLookup.cast(this));
        }
    }
}
