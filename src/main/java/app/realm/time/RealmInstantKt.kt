package app.realm.time

import android.text.format.DateUtils
import io.realm.kotlin.types.RealmInstant

// The millisecond remainder is kept as is in the nanosecond field; toEpochMillis reads it back the same way.
fun RealmInstant.Companion.fromEpochMillis(milliSeconds: Long): RealmInstant {
    // Integer division truncates toward zero, so 1500 gives 1 and -1500 gives -1; the remainder
    // then keeps the sign.
    val seconds = milliSeconds.div(DateUtils.SECOND_IN_MILLIS)
    val nanoseconds =
        milliSeconds.rem(DateUtils.SECOND_IN_MILLIS).toInt()
    return RealmInstant.from(seconds, nanoseconds)
}

/**
 * Reverses fromEpochMillis: seconds are scaled to milliseconds and the stored remainder is added
 * back.
 */
fun RealmInstant.toEpochMillis() = (epochSeconds * DateUtils.SECOND_IN_MILLIS) + nanosecondsOfSecond
