/*
 * Stores a title and subtitle for three feature tabs as Realm embedded objects, which live inside
 * a parent object.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

open class FeatureTabsDbo(
) : EmbeddedRealmObject {
    /**
     * Each tab starts as an empty FeatureDbo, so it is non-null until set to null.
     */
    var premium: FeatureDbo? = FeatureDbo()

    var puzzle: FeatureDbo? = FeatureDbo()

    var podcast: FeatureDbo? = FeatureDbo()

    constructor(
        premium: FeatureDbo,
        puzzle: FeatureDbo,
        podcast: FeatureDbo
    ) : this(
            ) {
        // The primary constructor's defaults are replaced here.
        this.premium = premium
        this.puzzle = puzzle
        this.podcast = podcast
    }

    open class FeatureDbo(
    ) : EmbeddedRealmObject {
        var title: kotlin.String = ""

        var subtitle: kotlin.String = ""

        constructor(
            title: kotlin.String,
            subtitle: kotlin.String
        ) : this(
                ) {
            this.title = title
            this.subtitle = subtitle
        }
    }
}
