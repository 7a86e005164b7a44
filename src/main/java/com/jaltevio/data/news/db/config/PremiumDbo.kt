/*
 * Realm embedded records for premium settings: entitlement strings, a nested paywall record and
 * two names, stored inside a parent object rather than on their own.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

/**
 * Realm builds instances through this no-argument primary constructor.
 */
open class PremiumDbo() : EmbeddedRealmObject {
    var entitlements: RealmList<String> = realmListOf()

    /**
     * Nullable, yet starts as an empty PaywallDbo rather than null.
     */
    var paywall: PaywallDbo? = PaywallDbo()

    var name: String = ""

    var editName: String = ""

    /**
     * Unlike the property, this constructor requires a non-null paywall.
     */
    constructor(entitlements: RealmList<String>, paywall: PaywallDbo, name: String, editName: String) : this() {
        this.entitlements = entitlements
        this.paywall = paywall
        this.name = name
        this.editName = editName
    }

    open class PaywallDbo() : EmbeddedRealmObject {
        var allowance: Int = 0

        var term: String = ""

        var unit: Int = 0

        constructor(allowance: Int, term: String, unit: Int) : this() {
            this.allowance = allowance
            this.term = term
            this.unit = unit
        }
    }
}
