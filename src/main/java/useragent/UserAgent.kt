package useragent

import java.util.Locale

class UserAgent(
        private val publisher: String
) {
    /**
     * All fields stay null until set; only publisher and version feed userAgentString.
     */
    var title: String? = null
    var deviceId: String? = null
    var width: Int? = null
    var mimeType: String? = null
    var language: String? = null
    var height: Int? = null
    var version: String? = null
    var region: String? = null
    var network: String? = null
    var carrier: String? = null

    /** The video's length in seconds, which the analytics data holds as its width. */
    var duration: Int?
        get() = width
        set(value) { width = value }

    // publisher + -android- + version.
    fun userAgentString() = String.format(Locale.UK, "%s-android-%s", publisher, version)
}
