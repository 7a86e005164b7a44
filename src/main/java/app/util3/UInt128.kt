/*
 * Holds an unsigned 128-bit integer as two Longs whose bits are read as unsigned, and converts it
 * to and from decimal text. Parsing takes 9-digit chunks, multiplying the accumulator by 10^9 and
 * adding each chunk; printing divides by 10^9 repeatedly and prepends each remainder. Arithmetic
 * works on four 32-bit digits so intermediates fit in a ULong.
 */
package app.util3

/**
 * Unsigned 128-bit integer.
 */
class UInt128 private constructor(
    val high: Long,
    val low: Long,
) : Comparable<UInt128> {

    companion object {
        private val ZERO: UInt128 = UInt128(0, 0)

        private fun add(a: UInt128, b: UInt128): UInt128 {
            val high = (a.high + b.high).toULong()
            val lowRaw = (a.low + b.low).toULong()
            // If the unsigned low sum is smaller than an addend, it wrapped past 2^64, so one is
            // carried into the high half.
            val high2 = if (lowRaw < a.low.toULong()) high + 1u else high

            return UInt128(high2.toLong(), lowRaw.toLong())
        }

        private fun multiplyByInt(a: UInt128, y: Int): UInt128 {
            val a3 = a.high.toULong() shr 32
            val a2 = a.high.toULong() and 0xFFFFFFFFu
            val a1 = a.low.toULong() shr 32
            val a0 = a.low.toULong() and 0xFFFFFFFFu

            val b0 = y.toULong() and 0xFFFFFFFFu

            // Each 32-bit digit times y fits in 64 bits, and the upper 32 bits of each partial
            // product carry into the next digit.
            val r0 = a0 * b0
            val r1 = a1 * b0 + (r0 shr 32)
            val r2 = a2 * b0 + (r1 shr 32)
            val r3 = a3 * b0 + (r2 shr 32)

            val x = (r1 shl 32) + (r0 and 0xFFFFFFFFu)
            val y = (r3 shl 32) + (r2 and 0xFFFFFFFFu)

            return UInt128(
                high = y.toLong(),
                low = x.toLong(),
            )
        }

        private fun divideByInt(
            a: UInt128,
            b: Int,
        ): DivisionResult {
            if (a.high == 0L && a.low == 0L) return DivisionResult(ZERO, 0u)

            val a3 = a.high.toULong() shr 32
            val a2 = a.high.toULong() and 0xFFFFFFFFu
            val a1 = a.low.toULong() shr 32
            val a0 = a.low.toULong() and 0xFFFFFFFFu

            val b0 = b.toULong() and 0xFFFFFFFFu

            // Long division by 32-bit digits, carrying the remainder into the next digit
            val c0 = a3.floorDiv(b0) and 0xFFFFFFFFu
            // The remainder is below b0, so shifting it up 32 bits and adding the next digit still
            // fits in a ULong.
            val n1 = (a3 % b0).shl(32) + a2
            val c1 = n1.floorDiv(b0) and 0xFFFFFFFFu
            val n2 = (n1 % b0).shl(32) + a1
            val c2 = n2.floorDiv(b0) and 0xFFFFFFFFu
            val n3 = (n2 % b0).shl(32) + a0
            val c3 = n3.floorDiv(b0) and 0xFFFFFFFFu

            val x = (c0.shl(32) + c1).toLong()
            val y = (c2.shl(32) + c3).toLong()

            return DivisionResult(UInt128(x, y), (n3 % b0).toUInt())
        }

        fun parse(s: String): UInt128 {
            require(s.isNotEmpty())

            var start = s
            if (start[0] == '0') {
                if (start.length == 1) return ZERO
                // Leading zeros are stripped; a string of only zeros becomes empty and returns
                // ZERO.
                start = start.replace("^0+".toRegex(), "")
                if (start.isEmpty()) return ZERO
            }

            var acc = ZERO

            while (start.isNotEmpty()) {
                val bySignificantElement = 9
                val remainder = start.length % bySignificantElement
                // The first chunk takes the leftover length % 9 digits so every later chunk has
                // exactly 9; "1234567890123" splits into "1234" and "567890123", giving 1234 *
                // 10^9 + 567890123.
                val curCapacity = remainder.takeUnless { it == 0 } ?: bySignificantElement
                val portion = start.substring(0, curCapacity)

                // up to 9 decimal digits always fit into a UInt and match the 10^9 multiplier
                val uInt = portion.toUInt()

                val multipliedAcc = multiplyByInt(acc, 1_000_000_000)
                val adding = UInt128(0, uInt.toLong())
                val sum = add(multipliedAcc, adding)
                // require throws if the new sum is smaller than the previous accumulator.
                acc = sum.also { require(it >= acc) }

                start = start.substring(curCapacity)
            }

            return acc
        }
    }

    override fun compareTo(other: UInt128): Int {
        // High halves decide unless equal, and both are compared unsigned, so a negative Long
        // ranks above positive ones.
        return java.lang.Long.compareUnsigned(this.high, other.high)
            .takeUnless { it == 0 } ?: java.lang.Long.compareUnsigned(this.low, other.low)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UInt128) return false

        if (high != other.high) return false
        if (low != other.low) return false

        return true
    }

    override fun hashCode(): Int {
        var result = high.hashCode()
        result = 31 * result + low.hashCode()
        return result
    }

    override fun toString(): String {
        var value = this
        var acc: StringBuilder? = null

        while (true) {
            // Each step peels off the lowest nine decimal digits as the remainder.
            val (quotient, remainder) = divideByInt(value, 1_000_000_000)
            value = quotient
            val str = remainder.toString()

            // The most significant chunk is inserted unpadded; zero prints "0" because its first
            // remainder is 0.
            if (value == ZERO) {
                return if (acc != null) {
                    acc.insert(0, str)
                    acc.toString()
                } else {
                    str
                }
            }

            if (acc == null) acc = StringBuilder(38)
            acc.insert(0, str)
            // Lower chunks are padded to nine digits: 1_000_000_001 gives remainder 1 as
            // "000000001", then quotient 1 prints "1", yielding "1000000001".
            acc.insert(0, "0".repeat(9 - str.length))
        }
    }

    /**
     * The remainder is below the 32-bit divisor, so it fits in a UInt.
     */
    private data class DivisionResult(val quotient: UInt128, val remainder: UInt)
}
