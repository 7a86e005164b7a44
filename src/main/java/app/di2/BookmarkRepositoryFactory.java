/*
 * Static provider that builds the SavedArticlesRepository by forwarding all six dependencies, in
 * order, to BookmarksModule.INSTANCE.provideSavedArticlesRepository. It returns the result after
 * NullChecks.checkNotNull. It keeps no state, and the DAO and the BookmarksDatabase arrive as
 * separate arguments, so the caller must supply both.
 */
package app.di2;

import app.quatato.QuataTo;
import app.content.repository.ArticleRepository;
import auth.LoginRepository;
import sh.NullChecks;
import com.jaltevio.data.news.room.BookmarksDatabase;
import kotlinx.coroutines.CoroutineDispatcher;
import saved.SavedArticlesRepository;
import savedarticles.SavedArticlesDao;
import sj.ClassKeyProvider;

public final class BookmarkRepositoryFactory implements ClassKeyProvider {
    public static SavedArticlesRepository provideBookmarkRepository(final QuataTo quataTo,
                                                                    final SavedArticlesDao bookmarkDao,
                                                                    final BookmarksDatabase bookmarksDatabase,
                                                                    final ArticleRepository articleRepository,
                                                                    final LoginRepository loginRepository,
                                                                    final CoroutineDispatcher ioDispatcher) {
        // The bookmark DAO is forwarded as the module's SavedArticlesDao argument. Adding a
        // dependency means changing this signature and the module call together.
        return NullChecks.checkNotNull(
                BookmarksModule.INSTANCE.provideSavedArticlesRepository(quataTo, bookmarkDao, bookmarksDatabase, articleRepository, loginRepository, ioDispatcher)
        );
    }
}
