// Stand-in for Realm Kotlin: io.realm.kotlin.types.RealmInstant (seconds and nanoseconds since the epoch).
package io.realm.kotlin.types

public class RealmInstant private constructor(
    override val epochSeconds: Long,
    override val nanosecondsOfSecond: Int
) : Comparable<RealmInstant>, io.realm.kotlin.internal.interop.l0_2 {

    override fun compareTo(other: RealmInstant): Int =
        compareValuesBy(this, other, { it.epochSeconds }, { it.nanosecondsOfSecond })

    override fun equals(other: Any?): Boolean =
        other is RealmInstant && epochSeconds == other.epochSeconds && nanosecondsOfSecond == other.nanosecondsOfSecond

    override fun hashCode(): Int = 31 * epochSeconds.hashCode() + nanosecondsOfSecond

    override fun toString(): String = "RealmInstant(epochSeconds=$epochSeconds, nanosecondsOfSecond=$nanosecondsOfSecond)"

    public companion object {
        private const val SEC_AS_NANOSECOND: Int = 1_000_000_000

        /**
         * Folds whole seconds out of [nanosecondAdjustment] and gives both parts the same sign.
         */
        public fun from(epochSeconds: Long, nanosecondAdjustment: Int): RealmInstant {
            // This sum is not checked for overflow, while Realm Kotlin clamps an overflowing
            // result to RealmInstant.MAX or RealmInstant.MIN.
            var seconds = epochSeconds + nanosecondAdjustment / SEC_AS_NANOSECOND
            var nanos = nanosecondAdjustment % SEC_AS_NANOSECOND
            if (seconds > 0 && nanos < 0) {
                seconds -= 1
                nanos += SEC_AS_NANOSECOND
            } else if (seconds < 0 && nanos > 0) {
                seconds += 1
                nanos -= SEC_AS_NANOSECOND
            }
            return RealmInstant(seconds, nanos)
        }
    }
}
