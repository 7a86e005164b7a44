/*
 * Fixed scroll-depth steps; percentage returns each step's number, from 0 up to 100.
 */
package analytics2

enum class ScrollProgress(private val value: Int) {
    SCROLL_NONE(0),
    SCROLL_10_PERCENT(10),
    SCROLL_25_PERCENT(25),
    SCROLL_75_PERCENT(75),
    SCROLL_90_PERCENT(90),
    SCROLL_100_PERCENT(100);

    val percentage: Int
        get() = value

}
