/*
 * An Application base class that holds a component manager. The manager's factory builds
 * DaggerAppComponent with this application in its context module. The base class injects the app
 * through that component once, at the start of onCreate.
 */
package app.di6;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.solrodor.news.MirrorApp;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MirrorAppBase extends Application implements rh.b_2 {

  private final dagger.hilt.android.internal.managers.d_2 componentManager =
      new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e() {
        @Override
        public Object get() {
          return DaggerAppComponent.builder()
              .applicationContextModule(new ph.a_2(MirrorAppBase.this))
              .build();
        }
      });

  private boolean injected = false;

  @Override
  public final Object J() {
    return getComponentManager().J();
  }

    public final dagger.hilt.android.internal.managers.d_2 getComponentManager() {
      return componentManager;
  }

  /**
   * The injected flag makes later calls do nothing. J's result must be a MirrorAppComponent and
   * this object a MirrorApp, or the casts fail.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MirrorAppComponent) J()).inject((MirrorApp) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
