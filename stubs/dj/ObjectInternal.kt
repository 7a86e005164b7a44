// Stand-in for Realm Kotlin: io.realm.kotlin.internal.RealmObjectInternal; unmanaged while realmReference is null.
package dj

import io.realm.kotlin.types.BaseRealmObject

public interface ObjectInternal : BaseRealmObject {
    public var realmReference: ObjectRef?
}
