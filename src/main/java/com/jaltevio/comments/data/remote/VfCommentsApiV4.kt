package com.jaltevio.comments.data.remote

import app.sites.BulkCommentCountResponseItem
import com.jaltevio.comments.data.remote.model.CommentsContainerResponse
import com.jaltevio.comments.data.remote.model.CommentsCountResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Viafoura's live comments API (version 4), relative to https://livecomments.viafoura.co. Every call
 * is scoped to a site by its site id (see app.sites.SiteRegistry).
 */
interface VfCommentsApiV4 {

    /** Comment counts of many containers at once, by their container ids ("<publication>-prod-<article>"). */
    @POST("v4/livecomments/{siteId}/content-containers/comment-count-and-status/by-container-ids")
    suspend fun getBulkCommentsCount(
        @Path("siteId") siteId: String,
        @Body containerIds: List<String?>
    ): List<BulkCommentCountResponseItem>

    /** Looks a content container up by its container id, for its uuid. */
    @GET("v4/livecomments/{siteId}/contentcontainer/id")
    suspend fun getCommentsContainer(
        @Path("siteId") siteId: String,
        @Query("container_id") containerId: String
    ): CommentsContainerResponse

    /** The number of comments in the content container with the given uuid. */
    @GET("v4/livecomments/{siteId}/{containerUuid}/comments/count")
    suspend fun getCommentsCount(
        @Path("siteId") siteId: String,
        @Path("containerUuid") containerUuid: String
    ): CommentsCountResponse
}
