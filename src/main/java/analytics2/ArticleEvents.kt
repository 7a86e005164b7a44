/*
 * Declares the analytics callbacks an article screen reports, covering loading, sharing, saving,
 * tags, links, author follows, reading progress and failures. It holds no state and fixes no call
 * order, but its suspend members must be called from a coroutine.
 */
package analytics2

interface ArticleEvents {


	fun onAuthorIdsUpdated(authorIds: String)

	suspend fun onArticleUrlLoaded(url: String)
	fun onPageReset()

	fun onAuthTokenUsed(token: String, articleId: String)
	fun onHeadingTapped(heading: String)
	suspend fun onArticleShareUrlUpdated(articleShareUrl: String)

	fun onArticleShared(
		shareUrl: String,
		heading: String,
		authors: String,
		topicKey: String
	)

	/**
	 * Reading depth arrives as one of the fixed ScrollProgress steps rather than a raw percentage.
	 */
	suspend fun onArticleProgressTracked(
		articleShortId: String,
		socialHeadline: String,
		formattedAuthorNames: String,
		publishedDateTimestamp: Long,
		shareUrl: String,
		scrollProgress: ScrollProgress,
		allTags: String
	)

	fun onArticleSaved(articleId: String)
	fun onArticleTagSelected(articleId: String, tag: String)
	fun onArticleLinkOpened(articleId: String, url: String)
	/**
	 * Both causes are nullable, so a failure may carry a throwable, a status code, both or
	 * neither.
	 */
	fun onArticleLoadFailed(
		articleId: String,
		throwable: Throwable?,
		httpStatusCode: Int?
	)

	fun onArticleViewed()
	fun onAuthorFollowed(authorId: String)
	fun onAuthorUnfollowed(authorId: String)
	fun onEmbeddedTitleShown(embeddedTitle: String?)
	fun onArticleClosed()
	fun onShareUrlOpened(shareUrl: String?)

	fun onTopicTapped(topicName: String, orderInParent: Int)


	fun onErrorShown(error: String?)

	fun onErrorCodeReceived(errorCode: Int)


}
