/*
 * Turns the fragment's root view into its generated binding, for use by the viewBinding delegate
 * in ArticleDetailFragment.
 */
package com.solrodor.news.ui.article.fragment

import android.view.View
import com.solrodor.news.databinding.FragmentArticleDetailBinding

internal object ViewBinder : (View) -> FragmentArticleDetailBinding {

    override fun invoke(view: View): FragmentArticleDetailBinding {
        return FragmentArticleDetailBinding.bind(view)
    }
}
