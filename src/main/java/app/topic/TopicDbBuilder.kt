/*
 * Collects topic fields through chained setters, each returning this same builder, then creates a
 * TopicDb in build. Key, name, restUrl and category start null and must be set before build, which
 * throws otherwise. The other fields have defaults, such as count 20 and empty strings for type,
 * iconText, adId and videoAdId, while eTag may stay null.
 */
package app.topic

class TopicDbBuilder {
    /**
     * Nullable here although TopicDb requires it; setKey(null) is accepted and fails only later,
     * in build.
     */
    private var key: String? = null
    private var name: String? = null
    private var type: String = ""
    private var restUrl: String? = null
    private var category: String? = null
    /**
     * Used as-is when setCount is never called.
     */
    private var count: Int = 20
    /**
     * Non-null here with an empty default, so a built TopicDb never has a null iconText even
     * though that field allows null.
     */
    private var iconText: String = ""
    /**
     * The one optional field that may stay null; it passes to TopicDb unchanged.
     */
    private var eTag: String? = null
    private var adId: String = ""
    private var videoAdId: String = ""
    private var userSelected: Boolean = false
    private var selectable: Boolean = false
    private var deprecated: Boolean = false
    private var defaultSelection: Boolean = false
    private var subscriptionRequired: Boolean = false

    fun setKey(key: String?): TopicDbBuilder {
        this.key = key
        return this
    }

    fun setName(name: String?): TopicDbBuilder {
        this.name = name
        return this
    }

    fun setType(type: String): TopicDbBuilder {
        this.type = type
        return this
    }

    fun setRestUrl(restUrl: String?): TopicDbBuilder {
        this.restUrl = restUrl
        return this
    }

    fun setCategory(category: String?): TopicDbBuilder {
        this.category = category
        return this
    }

    fun setCount(count: Int): TopicDbBuilder {
        this.count = count
        return this
    }

    fun setIconText(iconText: String): TopicDbBuilder {
        this.iconText = iconText
        return this
    }

    fun setETag(eTag: String?): TopicDbBuilder {
        this.eTag = eTag
        return this
    }

    fun setAdId(adId: String): TopicDbBuilder {
        this.adId = adId
        return this
    }

    fun setVideoAdId(videoAdId: String): TopicDbBuilder {
        this.videoAdId = videoAdId
        return this
    }

    fun setUserSelected(userSelected: Boolean): TopicDbBuilder {
        this.userSelected = userSelected
        return this
    }

    fun setSelectable(selectable: Boolean): TopicDbBuilder {
        this.selectable = selectable
        return this
    }

    fun setDeprecated(deprecated: Boolean): TopicDbBuilder {
        this.deprecated = deprecated
        return this
    }

    fun setDefaultSelection(defaultSelection: Boolean): TopicDbBuilder {
        this.defaultSelection = defaultSelection
        return this
    }

    fun setSubscriptionRequired(subscriptionRequired: Boolean): TopicDbBuilder {
        this.subscriptionRequired = subscriptionRequired
        return this
    }

    /**
     * Each !! throws NullPointerException if that field is still null, so build never returns a
     * partial TopicDb. Arguments are checked in order: setKey("a").setName("b") alone fails at
     * restUrl.
     */
    fun build(): TopicDb {
        return TopicDb(
            key = key!!,
            name = name!!,
            type = type,
            restUrl = restUrl!!,
            category = category!!,
            count = count,
            iconText = iconText,
            eTag = eTag,
            adId = adId,
            videoAdId = videoAdId,
            userSelected = userSelected,
            selectable = selectable,
            deprecated = deprecated,
            defaultSelection = defaultSelection,
            subscriptionRequired = subscriptionRequired
        )
    }
}
