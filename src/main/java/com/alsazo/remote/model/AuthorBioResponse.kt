/*
 * Models an author bio response: one serializable data item holding type, id, name, description,
 * optional job title and optional links.
 */
package com.alsazo.remote.model

import java.io.Serializable

data class AuthorBioResponse(
    val data: Data
) : Serializable {

    data class Data(
        val type: String,
        val id: Long,
        val attributes: Attributes,
        val links: Links?
    ) : Serializable {

        data class Attributes(
            val name: String,
            val description: String,
            val jobTitle: String?
        ) : Serializable

        /**
         * The whole links object may be null, but when it is present both strings are non-null.
         */
        data class Links(
            val url: String,
            val imageUrl: String
        ) : Serializable
    }
}
