/*
 * Returns the navigator created by NavigatorProvider.INSTANCE after passing it through
 * NullChecks.checkNotNull.
 */
package app.navigation;

import link.navigation.AppNavigator;

import sh.NullChecks;

import sj.ClassKeyProvider;

public final class ServiceProvider implements ClassKeyProvider {
    public static AppNavigator provideService() {
        return NullChecks.checkNotNull(NavigatorProvider.INSTANCE.createNavigator());
    }
}
