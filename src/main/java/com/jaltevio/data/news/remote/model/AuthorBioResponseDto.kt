package com.jaltevio.data.news.remote.model

import java.io.Serializable

/** An author's page as the content API sends it: name, job title, bio (description) and picture. */
data class AuthorBioResponseDto(val data: Data) : Serializable {

    data class Data(val type: String?, val id: Long, val attributes: Attributes, val links: Links?) : Serializable

    data class Attributes(val name: String, val jobTitle: String?, val description: String?) : Serializable

    data class Links(val imageUrl: String?) : Serializable
}
