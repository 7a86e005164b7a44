/*
 * Defers all routing until appComponent.whenReady() has been chained with the main scheduler from
 * dataRepository and with dispatchIntent as its callback. The handle from that chain is kept so
 * onDestroy can dispose it. An articleID extra takes precedence over the intent's data URI. An
 * empty ID or a missing URI raises an exception that is caught and logged with both values. The
 * activity finishes in every case.
 */
package com.solrodor.news.ui.linkdispatcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrodor.news.AppComponent;
import com.solrodor.news.utils.ContextProvider;

import analytics.AnalyticsModule;
import rx.DisposableUtils;
import rx.SchedulerProvider;

/**
 * Activity that hands an incoming article ID or link URI to the matching handler, then finishes.
 */

public class LinkDispatcherActivity extends BaseActivity {
    /**
     * Handle from the subscription made in onCreate; it is disposed in onDestroy.
     */
    private ti.b_2 disposable;

    AnalyticsModule urlResolver;
    SchedulerProvider dataRepository;
    ArticleLoader articleRepository;
    AppComponent appComponent;

    private LinkDispatcher createHandler() {
        // Built from the application context rather than the activity, together with the IO
        // scheduler, so the dispatcher holds no reference to this activity, which finishes right
        // away.
        return new LinkDispatcher(getApplicationContext(), articleRepository,
                new LinkRouter(),  urlResolver,
                dataRepository.ioScheduler(), new ContextProvider(getApplicationContext()));
    }

    private io.reactivex.f_2 getSourceObservable() {
        return dataRepository.mainScheduler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dispatchIntent runs from this chain rather than directly, so routing waits until the app
        // component is ready.
        disposable = appComponent.whenReady().k(getSourceObservable()).D(LinkDispatcherActivity.this::dispatchIntent);
    }

    @Override
    protected void onDestroy() {
        DisposableUtils.dispose(disposable);
        super.onDestroy();
    }

    private void dispatchIntent() {
        LinkDispatcher dispatcher = createHandler();
        try {
            Intent intent = getIntent();
            // Checking for the extra, not its value, picks this branch even when the ID is empty;
            // that case is then rejected by the isEmpty test.
            if (intent.hasExtra("articleID")) {
                String articleId = getIntent().getStringExtra("articleID");
                if (TextUtils.isEmpty(articleId)) {
                    throw new IllegalArgumentException("Uri cannot be null");
                }
                articleRepository.openArticle(articleId);
            } else {
                Uri uri = intent.getData();
                if (uri == null) {
                    throw new IllegalArgumentException("Uri cannot be null");
                }
                dispatcher.dispatch(uri);
            }
        } catch (IllegalArgumentException e) {
            // Logs the article ID and the data URI together, so a bad link can be traced whichever
            // branch failed.
            eo.a_2.k(e, "Invalid URI: %s, %s",
                    getIntent() == null ? "intent=null" : "articleId=" + getIntent().getStringExtra("articleID"),
                    getIntent() != null ? "data=" + getIntent().getData() : "intent=null");
        } finally {
            // In finally, so the activity closes whether dispatch succeeds or throws.
            finish();
        }
    }
}
