/*
 * Builds Ad Manager requests that carry custom targeting keys. Article-style requests share one
 * builder with template, platform, normalised tags and article id. The sticky request adds a slot
 * name and an index, and the home request carries only platform and template.
 */
package app.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import java.util.Locale
import app.util.normalizeTagSeparators

object AdRequestFactory {

    private fun buildRequestBuilder(allTags: String, articleId: String): AdManagerAdRequest.Builder = AdManagerAdRequest.Builder()
            .addCustomTargeting("templ", "article")
            .addCustomTargeting("platform", "app")
            .addCustomTargeting("storymeta", normalizeTags(allTags))
            .addCustomTargeting("oid", articleId)

    private fun normalizeTags(allTags: String): String {
        // Tags are lowercased with a fixed UK locale, so targeting values do not vary with the
        // device locale.
        return allTags.normalizeTagSeparators().lowercase(Locale.UK)
    }

    fun buildRequest(allTags: String, articleId: String): AdManagerAdRequest {
        return buildRequestBuilder(allTags, articleId).build()
    }

    fun buildStickyRequest(allTags: String, articleId: String): AdManagerAdRequest {
        return buildRequestBuilder(allTags, articleId).apply {
            addCustomTargeting("slotName", "div-gpt-ad-sticky-bottom-banner")
            addCustomTargeting("index", "9999")
        }.build()
    }

    fun buildArticleRequest(allTags: String, articleId: String): AdManagerAdRequest {
        // Produces the same targeting as buildRequest.
        return buildRequestBuilder(allTags, articleId).build()
    }

    fun buildHomeRequest(): AdManagerAdRequest = AdManagerAdRequest.Builder()
            .addCustomTargeting("platform", "app")
            .addCustomTargeting("templ", "home,index")
            .build()
}
