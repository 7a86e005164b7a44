/*
 * Static factory returning the NoticeCentre that AuthModule.INSTANCE.provideSessionStore builds
 * from a Context, passed through NullChecks.requireNonNull.
 */
package app.auth.di;

import android.content.Context;

import sh.NullChecks;
import app.prefs.NoticeCentre;
import sj.ClassKeyProvider;

public final class DatabaseProvider implements ClassKeyProvider {
  public static NoticeCentre provideDatabase(Context context) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideSessionStore(context));
  }
}
