/*
 * Lists the kinds of web content page; the Keep annotation preserves them from shrinking and
 * renaming.
 */
package com.jaltevio.navigation.model

import androidx.annotation.Keep

@Keep
enum class WebContentType {
    TERMS_AND_CONDITIONS, PRIVACY_POLICY, COMMENTING_HOUSE_RULES, EDITORIAL_COMPLAIN
}
