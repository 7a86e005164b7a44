/*
 * Converts a term name plus a count into a number of days, or into a normalized term and count
 * pair. Names are matched against the lowercase names of the TimeUnit objects, while their
 * toString gives uppercase labels.
 */
package app.news.mapping

object TermConverter {

    /**
     * Uses fixed lengths of 30 days per month and 365 per year, so ("month", 3) gives 90. Any
     * other name, including an uppercase "DAY", throws IllegalArgumentException.
     */
    @Suppress("CyclomaticComplexMethod")
    fun toDays(term: String, unit: Int): Int {
        val days = when (term) {
            TimeUnit.Day.name -> TimeUnit.Day.days
            TimeUnit.Week.name -> TimeUnit.Week.days
            TimeUnit.Month.name -> TimeUnit.Month.days
            TimeUnit.Year.name -> TimeUnit.Year.days
            else -> throw IllegalArgumentException("Unknown term: $term")
        }
        return days * unit
    }

    /**
     * Rewrites whole weeks given in days as weeks and twelve months as one year, so ("day", 14)
     * becomes Other(term=week, unit=2). Other inputs pass through unchanged, and every result is
     * an OtherTimeUnit, never one of the objects.
     */
    fun toTimeUnit(term: String, unit: Int): TimeUnit {
        val (term2, unit2) = when (term) {
            TimeUnit.Day.name -> when (unit) {
                7 -> TimeUnit.Week.name to 1
                14 -> TimeUnit.Week.name to 2
                21 -> TimeUnit.Week.name to 3
                28 -> TimeUnit.Week.name to 4
                else -> term to unit
            }
            TimeUnit.Month.name -> when(unit) {
                12 -> TimeUnit.Year.name to 1
                else -> term to unit
            }
            else -> term to unit
        }
        return TimeUnit.OtherTimeUnit(term2, unit2)
    }

    @Suppress("unused")
    sealed class TimeUnit(val name: String, val days: Int) {
        data object Day : TimeUnit("day", 1) {
            override fun toString() = "DAY"
        }
        data object Week : TimeUnit("week", 7) {
            override fun toString() = "WEEK"
        }
        data object Month : TimeUnit("month", 30) {
            override fun toString() = "MONTH"
        }
        data object Year : TimeUnit("year", 365) {
            override fun toString() = "YEAR"
        }
        /**
         * The unit is passed as the days value, so days here holds the count, not a day length.
         */
        data class OtherTimeUnit(val term: String, val unit: Int) : TimeUnit(term, unit) {
            override fun toString() = "Other(term=$term, unit=$unit)"
        }
    }
}
