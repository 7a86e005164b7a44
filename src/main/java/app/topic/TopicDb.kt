/*
 * Holds one topic's stored fields as an immutable record. Equality and hashing use only key, so
 * two instances with the same key but a different name or different flags count as equal in sets
 * and maps.
 */
package app.topic

class TopicDb (
    val key: String,
    val name: String,
    val type: String,
    val restUrl: String,
    val category: String,
    val count: Int,
    val iconText: String?,
    val eTag: String?,
    val adId: String,
    val videoAdId: String,
    val userSelected: Boolean,
    val selectable: Boolean,
    val deprecated: Boolean,
    val defaultSelection: Boolean,
    val subscriptionRequired: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as TopicDb
        return key == other.key
    }

    /**
     * Must stay consistent with equals: hashing only key keeps equal objects in the same hash
     * bucket.
     */
    override fun hashCode(): Int {
        return key.hashCode()
    }

    /**
     * Prints every field, wrapping string values in single quotes; a null iconText or eTag prints
     * as 'null'.
     */
    override fun toString(): String {
        return "TopicDb{" +
                "key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", restUrl='" + restUrl + '\'' +
                ", category='" + category + '\'' +
                ", count=" + count +
                ", iconText='" + iconText + '\'' +
                ", eTag='" + eTag + '\'' +
                ", adId='" + adId + '\'' +
                ", videoAdId='" + videoAdId + '\'' +
                ", userSelected=" + userSelected +
                ", selectable=" + selectable +
                ", deprecated=" + deprecated +
                ", defaultSelection=" + defaultSelection +
                ", subscriptionRequired=" + subscriptionRequired +
                '}'
    }

    companion object

}
