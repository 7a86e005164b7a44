/*
 * Defines the topic model passed between Android components through a Parcel: its key, display
 * data, kind, ad ids, list URL and selection state. Its kind is one of five singleton Type
 * objects, each restored through its own CREATOR, and fromName maps type strings onto them. Ads
 * and the nullable default flag are written inline behind presence flags. TopicCreator must read
 * the fields in exactly the order writeToParcel writes them.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable
import logging.Logger

/**
 * numericId defaults to the key's hash, so two topics with the same key share an id unless one is
 * passed in. The author and tag mappers fill isSelected from follow state.
 */
data class Topic(
    val key: String,
    val name: String,
    val type: Type,
    val groupKey: String = "",
    val groupName: String = "",
    val default: Boolean? = false,
    val mandatory: Boolean = false,
    val deprecated: Boolean = false,
    val count: Int = 0,
    val icon: String = "",
    val ads: Ads? = null,
    val url: String,
    val eTag: String? = null,
    val isSelected: Boolean = false,
    val numericId: Long = key.hashCode().toLong(),
    val subscriptionRequired: Boolean = false
) : Parcelable {

    /**
     * writeParcelable stores the concrete object's class name, so readParcelable finds that
     * object's CREATOR and gets the same singleton back.
     */
    sealed class Type(val typeName: String) : Parcelable {
        object Article : Type("article") {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Article> {
                override fun newArray(size: Int): Array<Article?> = arrayOfNulls(size)
                override fun createFromParcel(src: Parcel): Article {
                    // consume the marker written by writeToParcel
                    src.readInt()
                    // Returning the singleton keeps Topic equality true after a round trip,
                    // because object types compare by identity.
                    return Article
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The written 1 carries no data. It only has to match the single readInt in
                // createFromParcel; without that match, every later Topic field would be read one
                // int off.
                dest.writeInt(1)
            }
        }

        object Podcasts : Type("podcast") {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Podcasts> {
                override fun newArray(size: Int): Array<Podcasts?> = arrayOfNulls(size)
                override fun createFromParcel(src: Parcel): Podcasts {
                    // consume the marker written by writeToParcel
                    src.readInt()
                    return Podcasts
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        object Horoscopes : Type("horoscope") {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Horoscopes> {
                override fun newArray(size: Int): Array<Horoscopes?> = arrayOfNulls(size)
                override fun createFromParcel(src: Parcel): Horoscopes {
                    // consume the marker written by writeToParcel
                    src.readInt()
                    return Horoscopes
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        object FuneralNotices : Type("funeral") {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FuneralNotices> {
                override fun newArray(size: Int): Array<FuneralNotices?> = arrayOfNulls(size)
                override fun createFromParcel(src: Parcel): FuneralNotices {
                    // consume the marker written by writeToParcel
                    src.readInt()
                    return FuneralNotices
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        object PremiumTab : Type("premiumTab") {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PremiumTab> {
                override fun newArray(size: Int): Array<PremiumTab?> = arrayOfNulls(size)
                override fun createFromParcel(src: Parcel): PremiumTab {
                    // consume the marker written by writeToParcel
                    src.readInt()
                    return PremiumTab
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        companion object {
            /**
             * Matching is exact and case-sensitive. Unknown names are logged and fall back to
             * Article instead of failing, so "video" yields Article.
             */
            fun fromName(type: String): Type =
                when (type) {
                    Article.typeName -> Article
                    Podcasts.typeName -> Podcasts
                    Horoscopes.typeName -> Horoscopes
                    FuneralNotices.typeName -> FuneralNotices
                    PremiumTab.typeName -> PremiumTab
                    else -> {
                        Logger.log("Unknown type: $type")
                        Article
                    }
                }
        }
    }

    /**
     * As a plain class, Ads gets value equality only from these overrides. Two Ads are equal when
     * both ids match, and Topic's generated equals and hashCode depend on this.
     */
    class Ads(val adId: String, val videoAdId: String) : Parcelable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Ads) return false

            if (adId != other.adId) return false
            if (videoAdId != other.videoAdId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = adId.hashCode()
            result = 31 * result + videoAdId.hashCode()
            return result
        }

        override fun toString(): String {
            return "Ads(adId=$adId, videoAdId=$videoAdId)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Ads> = AdsCreator()
        }

        class AdsCreator : Parcelable.Creator<Ads> {
            override fun newArray(size: Int): Array<Ads?> = arrayOfNulls(size)
            /**
             * Reads the two strings in the order writeToParcel writes them. A null id would throw
             * here, which non-null properties prevent.
             */
            override fun createFromParcel(src: Parcel) = Ads(
                src.readString()!!,
                src.readString()!!
            )
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(adId)
            dest.writeString(videoAdId)
        }
    }

    fun isPodcast() = type is Type.Podcasts
    /**
     * Compares the display name exactly, so a renamed or differently cased topic is not treated as
     * puzzles.
     */
    fun isPuzzles() = name == "Puzzles"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Topic> = TopicCreator()
    }

    class TopicCreator : Parcelable.Creator<Topic> {
        override fun newArray(size: Int): Array<Topic?> = arrayOfNulls(size)
        /**
         * Each argument consumes the next value in writeToParcel's order, and the positional
         * arguments follow the constructor's parameter order. Changing either order corrupts every
         * field after the change.
         */
        override fun createFromParcel(src: Parcel) = Topic(
            src.readString()!!,
            src.readString()!!,
            src.readParcelable<Type>(Topic::class.java.classLoader)!!,
            src.readString()!!,
            src.readString()!!,
            if (0 == src.readInt()) {
                null
            } else 0 != src.readInt(),
            0 != src.readInt(),
            0 != src.readInt(),
            src.readInt(),
            src.readString()!!,
            if (0 == src.readInt()) {
                null
            } else {
                // The Ads strings follow the flag directly with no class name, so they are read
                // through Ads.CREATOR rather than readParcelable.
                Ads.CREATOR.createFromParcel(src)
            },
            src.readString()!!,
            src.readString(),
            0 != src.readInt(),
            src.readLong(),
            0 != src.readInt()
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(name)
        dest.writeParcelable(type, flags)
        dest.writeString(groupKey)
        dest.writeString(groupName)

        // default takes one or two ints. A 0 flag means null with nothing after it; otherwise the
        // next int holds the value, so true is written as 1, 1 and false as 1, 0.
        if (default == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (default) 1 else 0)
        }
        dest.writeInt(if (mandatory) 1 else 0)
        dest.writeInt(if (deprecated) 1 else 0)
        dest.writeInt(count)
        dest.writeString(icon)
        // Ads is written through its own writeToParcel, not writeParcelable. The 0 or 1 flag in
        // front is what lets a null ads survive the round trip.
        if (ads == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ads.writeToParcel(dest, flags)
        }
        dest.writeString(url)
        // eTag may be null. writeString accepts null, and the matching readString is the only
        // string read without !!.
        dest.writeString(eTag)
        dest.writeInt(if (isSelected) 1 else 0)
        // numericId is written rather than recomputed, so an explicitly passed id survives
        // restoring instead of reverting to the key hash.
        dest.writeLong(numericId)
        dest.writeInt(if (subscriptionRequired) 1 else 0)
    }
}
