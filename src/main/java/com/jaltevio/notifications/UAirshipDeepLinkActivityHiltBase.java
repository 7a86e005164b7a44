/*
 * Base for UAirshipDeepLinkActivity that fills its fields from a dependency-injection component
 * once a context is available. The constructor registers a listener that calls injectActivity.
 * injectActivity casts the component of the lazily created component manager to
 * UAirshipDeepLinkActivityInjector and passes it the activity, and the injected flag keeps this to
 * one run. getDefaultViewModelProviderFactory wraps the inherited factory through
 * ViewModelFactories.
 */
package com.jaltevio.notifications;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.a_2;

import componentsupport.GeneratedComponentLookup;
import dagger.hilt.internal.GeneratedComponentManager;
import factorysupport.ViewModelFactories;

public abstract class UAirshipDeepLinkActivityHiltBase extends AppCompatActivity implements GeneratedComponentManager {
  private volatile a_2 componentManager;

  /**
   * The lock for lazily initializing the {@link #componentManager}.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Whether the injection in this activity has been done. It runs once a context is
   * available and only ever once.
   */
  private boolean injected = false;

  UAirshipDeepLinkActivityHiltBase() {
    super();
    // The listener is registered in the constructor, so it is in place before the activity
    // lifecycle can deliver a context and injection is not skipped.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  public final a_2 getComponentManager() {
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (this.componentManager == null) {
          this.componentManager = createComponentManager();
        }
      }
    }
    return this.componentManager;
  }

  protected a_2 createComponentManager() {
    return new a_2(this);
  }

  protected void injectActivity() {
    if (!injected) {
      // The flag is set before the call, so a repeated context event, or an injection that throws,
      // does not run it again.
      injected = true;
      ((UAirshipDeepLinkActivityInjector) generatedComponent()).injectUAirshipDeepLinkActivity(
        (UAirshipDeepLinkActivity) GeneratedComponentLookup.lookup(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().J();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.createActivityFactory(this,
      super.getDefaultViewModelProviderFactory());
  }
}
