/*
 * Declares the one method that a component uses to inject dependencies into MirrorApp.
 */
package app.di6;

import com.solrodor.news.MirrorApp;

public interface MirrorAppComponent {
  void inject(MirrorApp app);
}
