/*
 * Static provider that returns the UmpNavigation that the shared PlayerFactory instance creates
 * for the given Context, after passing it through NullChecks.checkNotNull.
 */
package app.player3;

import android.content.Context;

import sh.NullChecks;
import link.navigation.UmpNavigation;
import sj.ClassKeyProvider;

/**
 * Provides the account navigation object that PlayerFactory creates.
 */
public final class AccountModule implements ClassKeyProvider {

    public static UmpNavigation provideAccountService(Context context) {
        return NullChecks.checkNotNull(PlayerFactory.INSTANCE.createPlayer(context));
    }
}
