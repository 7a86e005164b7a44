/*
 * Cache lifetime of 30 minutes, held as 1,800,000 milliseconds.
 */
package article.util

import kotlin.time.Duration.Companion.minutes

val cacheDuration = 30.minutes.inWholeMilliseconds
