/*
 * Converts between Int and Boolean: only 1 reads as true, and true becomes 1.
 */
package app.util

val Int.isOne: Boolean
    get() = this == 1

val Boolean.toInt: Int
    get() = if (this) 1 else 0
