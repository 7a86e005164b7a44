package range

/** A closed range of numbers, start to endInclusive. */
data class HttpStatusRange(val start: Int, val endInclusive: Int)
