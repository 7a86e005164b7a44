/*
 * An empty abstract type that merges the app, core and MirrorApp component interfaces with
 * framework manager interfaces.
 */
package app.di6;

public abstract class InitializerBase implements MirrorAppComponent, com.solrodor.news.initializer.AppComponent, core.CoreComponent, lh.a_2.a_3, dagger.hilt.android.internal.managers.b_2.b_3, dagger.hilt.android.internal.managers.g.a_2, rh.a_2 {}
