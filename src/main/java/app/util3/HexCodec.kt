/*
 * Converts byte arrays to and from hex text, two digits per byte; decoding accepts either letter
 * case, while encoding emits uppercase.
 */
package app.util3

object HexCodec {

    fun decode(hexString: String): ByteArray {
        // Odd length or any non-hex character is rejected; an empty string yields an empty array.
        if (hexString.length % 2 != 0
                || !hexString.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) {
            throw IllegalArgumentException(
                "Invalid hexadecimal representation of an byte array: [$hexString]."
            )
        }

        return hexString.chunked(2)
            .map {
                it.toInt(16)
                    .toByte()
            }
            .toByteArray()
    }

    fun encode(byteArray: ByteArray): String {
        return byteArray.joinToString(
            separator = "",
            transform = { formatHexByte(it) }
        )
    }

    private fun formatHexByte(byte: Byte): CharSequence {
        // Masking with 0xFF maps byte -1 to 255, so it prints "FF"; byte 10 becomes "a", padded to
        // "0A".
        return byte
            .toInt()
            .and(0xFF)
            .toString(16)
            .padStart(2, '0')
            .uppercase()
    }
}
