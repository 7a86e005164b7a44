// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.Timestamp.
package io.realm.kotlin.internal.interop

public interface l0_2 {
    public val epochSeconds: Long

    public val nanosecondsOfSecond: Int
}
