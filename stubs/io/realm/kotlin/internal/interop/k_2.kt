// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.JvmMemAllocator, the allocator reads go through.
package io.realm.kotlin.internal.interop

public object k_2 {
    public val a: k_2 get() = this
}
