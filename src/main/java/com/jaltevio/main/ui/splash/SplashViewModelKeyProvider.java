package com.jaltevio.main.ui.splash;

/**
 * Supplies the view model key of the splash view model.
 */
public final class SplashViewModelKeyProvider implements sj.a_2
{
    public static String getViewModelKey()
    {
        // The key is derived from the class name, so renaming SplashViewModel changes it.
        return sh.b_2.c(SplashViewModelNames.getViewModelClassName());
    }
};
