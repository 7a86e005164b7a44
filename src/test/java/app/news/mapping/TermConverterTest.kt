/*
 * Checks TermConverter's day arithmetic, its folding of terms into larger units, and that it
 * rejects an unknown unit.
 */
package app.news.mapping

import org.junit.Assert.assertEquals
import org.junit.Test

class TermConverterTest {

    @Test
    fun subscriptionTermsBecomeDaysAndFoldIntoLargerUnits() {
        // A month counts as 30 days here: 12 × 30 = 360.
        assertEquals(360, TermConverter.toDays("month", 12))
        assertEquals(14, TermConverter.toDays("week", 2))
        assertEquals(TermConverter.TimeUnit.OtherTimeUnit("week", 2), TermConverter.toTimeUnit("day", 14))
        assertEquals(TermConverter.TimeUnit.OtherTimeUnit("year", 1), TermConverter.toTimeUnit("month", 12))
        // Ten days fit no larger unit, so they stay as days.
        assertEquals(TermConverter.TimeUnit.OtherTimeUnit("day", 10), TermConverter.toTimeUnit("day", 10))
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownTermIsRefused() {
        TermConverter.toDays("fortnight", 1)
    }
}
