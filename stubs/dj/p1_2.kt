// Stand-in for Realm Kotlin: io.realm.kotlin.internal.RealmObjectInternal (the form with A()/l()); unmanaged while A() is null.
package dj

public interface p1_2 : qj.b_2 {
    /** The reference of a managed object, or null. */
    public fun A(): ObjectRef?

    /** Attaches [reference]. */
    public fun l(reference: ObjectRef?)
}
