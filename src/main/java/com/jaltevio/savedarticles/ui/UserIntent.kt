/*
 * Has one case for each Intent2 case except LoadSavedArticles, and some of these cases go by
 * different names.
 */
package com.jaltevio.savedarticles.ui

sealed class UserIntent {
	data object LoginStatusUpdated : UserIntent()
	data object UpdatedFromArticleDetailUserIntent : UserIntent()
	data class ArticleClicked(val position: Int) : UserIntent()
	data class TagClicked(val position: Int) : UserIntent()
	data class CommentClicked(val position: Int) : UserIntent()
	data class RemoveSavedArticleUserIntent(val position: Int) : UserIntent()
	data object UndoRemoveSavedArticleUserIntent : UserIntent()
}
