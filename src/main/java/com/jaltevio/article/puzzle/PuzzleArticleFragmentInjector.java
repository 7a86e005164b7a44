/*
 * Contract that HiltPuzzleFragment.injectFragment casts the component to in order to inject a
 * PuzzleArticleFragment.
 */
package com.jaltevio.article.puzzle;

public
interface PuzzleArticleFragmentInjector
{
    void injectFragment(PuzzleArticleFragment puzzleArticleFragment);
}
