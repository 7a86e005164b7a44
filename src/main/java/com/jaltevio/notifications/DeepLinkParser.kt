/*
 * Sorts incoming URIs by the configured scheme and host: only article and feature hosts count, a
 * feature link ending in premium is singled out, and any other last path segment comes back
 * trimmed as the article id.
 */
package com.jaltevio.notifications

import android.net.Uri

class DeepLinkParser(
    private val urbanAirshipUriSchema: String
) {

    fun isDeepLink(intentData: Uri?) = intentData != null &&
            isSupportedHost(intentData.host) &&
            urbanAirshipUriSchema.equals(intentData.scheme, ignoreCase = true)

    fun getLastPathSegment(intentData: Uri?): String {
        if (!isPremiumFeatureLink(intentData)) {
            return intentData?.lastPathSegment?.trim() ?: ""
        }
        return ""
    }

    fun isPremiumFeatureLink(intentData: Uri?): Boolean {
        val host = intentData?.host
        if (!"feature".equals(host, ignoreCase = true)) {
            return false
        }
        val lastPath = intentData?.lastPathSegment?.trim()
        return "premium".equals(lastPath, ignoreCase = true)
    }

    private fun isSupportedHost(host: String?): Boolean {
        return "article".equals(host, ignoreCase = true) || "feature".equals(host, ignoreCase = true)
    }

    companion object
}
