// Stand-in for Realm Kotlin: io.realm.kotlin.internal.InternalConfiguration.
package dj

import kotlin.reflect.KClass

public interface z_2 : aj.Configuration {
    public val schema: Set<KClass<out qj.b_2>>
}
