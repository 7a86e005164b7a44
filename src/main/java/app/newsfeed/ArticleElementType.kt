/*
 * Lists each article body element kind together with the type string it is matched against.
 */
package app.newsfeed

enum class ArticleElementType(val typeName: String) {
    PARAGRAPH("text"),
    IMAGE("image"),
    VIDEO("video"),
    JW_VIDEO("jwVideo"),
    YOUTUBE_VIDEO("youtubeVideo"),
    PHOTO_GALLERY("gallery"),
    TWITTER("tweet"),
    INSTAGRAM("instagram"),
    EMBEDDED("embed"),
    LIVE_EVENT("liveEventEntries"),
    FACTBOX("factbox"),
    PAYWALL("paywall");

    /**
     * Compares ignoring case, so "TEXT" matches PARAGRAPH, and a null type never matches.
     */
    fun matchesType(type: String?): Boolean = typeName.equals(type, true)
}
