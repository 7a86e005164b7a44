package app.sites

/**
 * SiteId and Publication Id to be used in conjunction with Via4 service calls where required.
 */
data class ViaFouraSiteInfo(
    val publicationId: String,
    val siteId: String
)
