package app.player3;

import android.content.Context;

import sh.NullChecks;
import inject.ClassKeyProvider;
import navigation.UmpNavigation;

/**
 * Provides the account navigation object taken from AccountServiceModule.
 */
public final class AccountModule implements ClassKeyProvider {

    public static UmpNavigation provideAccountService(Context context) {
        // Throws at once when the module yields null, rather than returning null to the caller.
        return NullChecks.checkNotNull(AccountServiceModule.INSTANCE.provideAccountService(context));
    }
}
