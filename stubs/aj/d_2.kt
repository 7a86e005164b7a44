// Stand-in for Realm Kotlin: io.realm.kotlin.Deleteable, what MutableRealm.delete (h_2.r) accepts.
package aj

public interface d_2
