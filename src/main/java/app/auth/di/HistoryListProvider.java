/*
 * Static factory with no inputs that returns the TimedCache of SocialNetwork lists from
 * AuthModule.INSTANCE.provideConfigCache, passed through NullChecks.requireNonNull.
 */
package app.auth.di;

import java.util.List;

import authconfig.SocialNetwork;
import cache.TimedCache;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class HistoryListProvider implements ClassKeyProvider {
  public static TimedCache<List<SocialNetwork>> provideHistoryList() {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideConfigCache());
  }
}
