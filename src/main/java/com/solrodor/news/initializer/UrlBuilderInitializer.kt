/*
 * Startup initializer that reads the base URL from string resources and sets it on the shared
 * ApiUrlBuilder object.
 */
package com.solrodor.news.initializer

import android.content.Context
import android.text.TextUtils
import androidx.startup.Initializer
import article.util.ApiUrlBuilder
import app.di6.StringIds

class UrlBuilderInitializer : Initializer<ApiUrlBuilder> {
    override fun create(context: Context): ApiUrlBuilder {
        val baseUrl = if (TextUtils.isEmpty("")) {
            context.getString(StringIds.base_url)
        } else {
            ""
        }
        // apply returns the same object it configured, so later users of ApiUrlBuilder see this
        // base URL.
        return ApiUrlBuilder.apply {
            setBaseUrl(baseUrl)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
