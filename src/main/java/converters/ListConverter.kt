/*
 * Both functions wrap the same toRealmList call, so they give identical results and callers may
 * use either.
 */
package converters

import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList

/**
 * Copies mapped lists into Realm lists, the only list type a Dbo field can hold.
 */
object ListConverter {

    fun <T> convert(list: List<T>): RealmList<T> = list.toRealmList()

    fun <T> toRealmList(list: List<T>): RealmList<T> = list.toRealmList()
}
