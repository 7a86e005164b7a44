// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.CollectionType.
package io.realm.kotlin.internal.interop

public enum class CollectionType {
    RLM_COLLECTION_TYPE_NONE, RLM_COLLECTION_TYPE_LIST, RLM_COLLECTION_TYPE_SET, RLM_COLLECTION_TYPE_DICTIONARY
}

/** Obfuscated name of [CollectionType]. */
public typealias f_2 = CollectionType
