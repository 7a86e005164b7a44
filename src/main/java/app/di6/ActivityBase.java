/*
 * Declares an abstract, empty class whose only role is to join the activity injector interfaces
 * and the Hilt manager interfaces under one type.
 */
package app.di6;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class ActivityBase implements com.jaltevio.main.ui.external.ExternalLinkActivityInjector, com.jaltevio.main.ui.main.MainActivityInjector, com.jaltevio.main.ui.splash.SplashActivityInjector, com.jaltevio.notifications.UAirshipDeepLinkActivityInjector, kh.a_2, oh.a_2.a_3, dagger.hilt.android.internal.managers.f_2.a_2, ViewComponentManager.a_2, rh.a_2 {}
