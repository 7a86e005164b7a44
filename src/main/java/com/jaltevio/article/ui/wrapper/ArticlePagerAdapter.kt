/*
 * Supplies a ViewPager2 with one ArticleDetailFragment per article held in an internal list. Every
 * fragment is built with the single topic key given at construction. setArticles replaces the
 * list, and getItemCount and createFragment read it.
 */
package com.jaltevio.article.ui.wrapper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltevio.article.ui.detail.ArticleDetailFragment
import com.jaltevio.domain.model.ArticleUi

internal class ArticleWrapperPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private val currentTopicKey: String
) : FragmentStateAdapter(fm, lifecycle) {
    /**
     * Holds the adapter's own copy of the articles, so later changes to the list passed to
     * setArticles do not reach it.
     */
    private val articles: MutableList<ArticleUi> = mutableListOf()

    /**
     * The list is cleared before adding, so an empty input leaves zero pages.
     */
    fun setArticles(articles: List<ArticleUi>) {
        this.articles.clear()
        this.articles.addAll(articles)
    }

    /**
     * Returns null outside 0 until size. With three articles, positions -1 and 3 both give null.
     */
    private fun getArticleAt(position: Int): ArticleUi? =
        if (position >= 0 && position < itemCount) {
            articles[position]
        } else {
            null
        }

    override fun getItemCount(): Int = articles.size

    /**
     * An out-of-range position throws IllegalArgumentException, and the message names that
     * position.
     */
    override fun createFragment(position: Int): Fragment =
        getArticleAt(position)?.let {
            ArticleDetailFragment.FACTORY.newInstance(it, currentTopicKey)
        } ?: throw IllegalArgumentException("article doesn't exist on position[$position]")
}
