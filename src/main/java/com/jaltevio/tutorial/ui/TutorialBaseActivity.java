/*
 * Holds one component manager, created with the activity itself, so it lasts as long as the
 * activity. J answers through it, and the view model factory passes this activity and the
 * superclass's default factory to oh.a_2.a.
 */
package com.jaltevio.tutorial.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Hilt's base of the tutorial activity: it holds the activity's component, which the sign-in
 * sheet's fragments inject from, and builds the tutorial's view model through it.
 */
public abstract class TutorialBaseActivity extends AppCompatActivity implements rh.b_2 {

    private final dagger.hilt.android.internal.managers.a_2 componentManager =
            new dagger.hilt.android.internal.managers.a_2(this);

    @Override
    public final Object J() {
        return componentManager.J();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return oh.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
