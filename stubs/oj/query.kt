// Stand-in for Realm Kotlin: short names of io.realm.kotlin.query RealmQuery and RealmResults.
package oj

public typealias b_2<T> = io.realm.kotlin.query.RealmQuery<T>

public typealias d_2<T> = io.realm.kotlin.query.RealmResults<T>
