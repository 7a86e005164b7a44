package com.jaltevio.comments.data.remote.model

/**
 * The comment count of one content container: [total] comments.
 */
data class CommentsCountResponse(
    val total: Int
)
