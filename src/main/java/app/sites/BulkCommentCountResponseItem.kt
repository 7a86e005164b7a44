/*
 * Pairs a comment container id with the number of comments counted for it.
 */
package app.sites

data class BulkCommentCountResponseItem(
    val containerId: String,
    val commentCount: Int
)
