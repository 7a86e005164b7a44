/*
 * Static setters used during injection: one stores an Enabled as networkChecker, the other an
 * ArticleEvents as articleAnalyticsRepository. Each writes one field unchecked, so their order
 * does not matter.
 */
package com.jaltevio.article.puzzle;

import analytics2.ArticleEvents;
import app.domain.check.Enabled;

public final
class PuzzleArticleFieldInjector
{
    public static
    void injectNetworkChecker(PuzzleArticleFragment puzzleArticleFragment , Enabled isNetworkAvailable) {
        puzzleArticleFragment.networkChecker = isNetworkAvailable;
    }
    
    public static
    void injectArticleAnalyticsRepository(PuzzleArticleFragment puzzleArticleFragment , ArticleEvents articleAnalyticsRepository) {
        puzzleArticleFragment.articleAnalyticsRepository = articleAnalyticsRepository;
    }
    
}
