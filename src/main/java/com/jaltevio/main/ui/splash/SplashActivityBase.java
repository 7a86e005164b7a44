/*
 * Base activity, built directly on AppCompatActivity, that injects its subclass, SplashActivity,
 * once a context is available. The constructor's listener calls inject(), which casts the object
 * returned by J() to SplashActivityInjector. J() forwards to a component manager that is created
 * lazily once and then reused.
 */
package com.jaltevio.main.ui.splash;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SplashActivityBase extends AppCompatActivity implements rh.b_2 {

    /**
     * Volatile because the first null check reads it outside the lock and must see the fully built
     * manager.
     */
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    SplashActivityBase() {
        registerContextListener();
    }

    // Injects as soon as a context is available.
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object J() {
        return getComponentManager().J();
    }

    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    // The repeated null check under the lock keeps racing threads from creating a
                    // second manager.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    protected void inject() {
        if (!injected) {
            // Set before the injector call, so repeated calls return early and a failed injection
            // is not attempted again.
            injected = true;
            // The injected flag makes sure injection runs only once.
            ((SplashActivityInjector) J()).inject((SplashActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return oh.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
