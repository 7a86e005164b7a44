package app.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class for {@link ConstraintLayout}s that inject their member fields.
 */
public abstract class BaseInjectedConstraintLayout extends ConstraintLayout implements rh.b_2 {

    /**
     * Created lazily by getComponentManager, so it is null until the first call to J() or
     * getComponentManager().
     */
    private ViewComponentManager componentManager;
    /**
     * Guards inject() so the injector runs at most once for this instance, even when a subclass
     * calls inject() again.
     */
    private boolean injected;

    BaseInjectedConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during construction, before any subclass constructor body, so injected fields are
        // set before subclass code reads them.
        inject();
    }

    /**
     * Gets the backing {@code ViewComponentManager}, creating it on first use.
     */
    public final ViewComponentManager getComponentManager() {
        // Lazy creation means an override of createComponentManager is consulted on first use, not
        // at field initialization.
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    /**
     * Creates a new backing {@code ViewComponentManager}. Override this to provide a custom component manager.
     */
    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    @Override
    public final Object J() {
        // The returned component is cast to Injector in inject(), so the component must implement
        // Injector.
        return getComponentManager().generatedComponent();
    }

    /**
     * Injects the member fields of this instance. Runs only once; the constructor calls it.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((Injector) J()).inject((OverFlowingContentView) UnsafeCasts.unsafeCast(this));
        }
    }
}
