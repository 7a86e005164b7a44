/*
 * Same pattern for an AuthorBioDialog: each static method writes one dependency into one of its
 * fields and does nothing else. The assignment, not the method name, shows which field is set.
 */
package app.author;

import analytics2.ArticleEvents;

import app.content.repository.AuthorRepository;
import app.content.repository.TopicRepository;

import auth.LoginRepository;

import kotlinx.coroutines.CoroutineDispatcher;

import config.teaser.FlavorConfig;

public final class ServiceBinder {
    /**
     * Fields written here must be visible within app.author; a null is stored unchanged, and a
     * repeated call overwrites the earlier value.
     */
    public static void setAnalytics(AuthorBioDialog authorBioDialog, ArticleEvents articleEvents) {
        authorBioDialog.analyticsRepository = articleEvents;
    }

    public static void setRenderer(AuthorBioDialog authorBioDialog, AuthorRepository authorRepository) {
        authorBioDialog.authorRepository = authorRepository;
    }

    public static void setHandler(AuthorBioDialog authorBioDialog, FlavorConfig flavorConfig) {
        authorBioDialog.appConfig = flavorConfig;
    }

    public static void setLogger(AuthorBioDialog authorBioDialog, CoroutineDispatcher ioDispatcher) {
        authorBioDialog.ioContext = ioDispatcher;
    }

    public static void setTracker(AuthorBioDialog authorBioDialog, LoginRepository loginRepository) {
        authorBioDialog.loginRepository = loginRepository;
    }

    public static void setLoader(AuthorBioDialog authorBioDialog, TopicRepository topicRepository) {
        authorBioDialog.authorDataSource = topicRepository;
    }
}
