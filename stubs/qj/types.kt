// Stand-in for Realm Kotlin: short names of the io.realm.kotlin.types object interfaces.
package qj

public typealias b_2 = io.realm.kotlin.types.BaseRealmObject

public typealias StoredObject = io.realm.kotlin.types.BaseRealmObject

public typealias k_2 = io.realm.kotlin.types.TypedRealmObject

public typealias h_2 = io.realm.kotlin.types.RealmObject

public typealias ExecutorAction = io.realm.kotlin.types.EmbeddedRealmObject
