package app.teaser.adapter

interface TeaserAdapterHelper {
    fun isAdvertEnabled(): Boolean

    fun getLargeItemSize(): Int

    fun getSmallItemSize(): Int

    fun getDefaultItemSize(): Int

    fun isPlaceholderEnabled(): Boolean

    /**
     * Both callbacks may be null, and null values are passed through unchanged.
     */
    fun getIsVisibleCallback(): (() -> Boolean)?

    fun getTimestampFormatter(): ((Long?) -> String)?

    /** The news digest's summary and footer rows, and its article teasers. */
    fun getSummaryItemSize(): Int = getDefaultItemSize()

    fun getTeaserItemSize(): Int = getLargeItemSize()
}
