/*
 * Static provider that obtains the BookmarksDatabase from BookmarksModule.INSTANCE for the given
 * Context and returns it after NullChecks.checkNotNull.
 */
package app.di2;

import android.content.Context;
import sh.NullChecks;
import com.jaltevio.data.news.room.BookmarksDatabase;
import sj.ClassKeyProvider;

public final class BookmarksDatabaseFactory implements ClassKeyProvider {
    public static BookmarksDatabase provideBookmarksDatabase(final Context context) {
        return NullChecks.checkNotNull(
                BookmarksModule.INSTANCE.provideBookmarksDatabase(context)
        );
    }
}
