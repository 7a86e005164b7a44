/*
 * Static setters, each storing one dependency into a field of an AuthorsListDialog with no checks
 * and no other effect. The field each method sets is the one in its assignment, whatever the
 * method name suggests.
 */
package app.author;

import analytics2.ArticleEvents;

import app.content.repository.AuthorRepository;
import app.content.repository.TopicRepository;

import auth.LoginRepository;

import kotlinx.coroutines.CoroutineDispatcher;

import config.teaser.FlavorConfig;

public final class ListenerBinder {
    /**
     * Because this class writes the dialog's fields directly, those fields cannot be private; a
     * null argument is stored as given.
     */
    public static void setPlayerListener(AuthorsListDialog authorsListDialog, ArticleEvents articleEvents) {
        authorsListDialog.analyticsRepository = articleEvents;
    }

    public static void setStreamListener(AuthorsListDialog authorsListDialog, AuthorRepository authorRepository) {
        authorsListDialog.authorRepository = authorRepository;
    }

    public static void setGraphicsListener(AuthorsListDialog authorsListDialog, FlavorConfig flavorConfig) {
        authorsListDialog.eventLogger = flavorConfig;
    }

    public static void setErrorListener(AuthorsListDialog authorsListDialog, CoroutineDispatcher ioDispatcher) {
        authorsListDialog.ioContext = ioDispatcher;
    }

    /**
     * These are plain assignments, so they can run in any order and run again later; the last call
     * wins.
     */
    public static void setTrackerListener(AuthorsListDialog authorsListDialog, LoginRepository loginRepository) {
        authorsListDialog.loginRepository = loginRepository;
    }

    public static void setLoadListener(AuthorsListDialog authorsListDialog, TopicRepository topicRepository) {
        authorsListDialog.articleRepository = topicRepository;
    }
}
