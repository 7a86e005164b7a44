// Stand-in for MVIKotlin 2.x utils-internal ensureNeverFrozen (gone from the 3.0.0-alpha03 artifact); objects are never frozen on the JVM.
package com.arkivanov.mvikotlin.utils.internal

/**
 * Freezing exists only in the old Kotlin/Native memory model, so on the JVM there is nothing to
 * guard against.
 */
fun Any.ensureNeverFrozen() {
}
