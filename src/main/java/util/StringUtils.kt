package util

/** Text helpers of the video screens. */
object StringUtils {

    /** The items' texts in order, [separator] between them; none gives "". */
    fun join(items: Iterable<Any?>?, separator: String): String = items?.joinToString(separator).orEmpty()
}
