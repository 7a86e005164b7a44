package com.jaltevio.comments.data.remote.model

/**
 * A content container of the comments API; [content_container_uuid] is what the count call takes.
 */
data class CommentsContainerResponse(
    val content_container_uuid: String
)
