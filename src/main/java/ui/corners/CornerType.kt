/*
 * Maps each corner style to an eight-entry radius array, with every entry either zero or the given
 * radius.
 */
package ui.corners

sealed class CornerType {
    @Suppress("MagicNumber")
    companion object {
        fun getCornerRadii(cornersType: CornerType, radius: Float) =
            when (cornersType) {
                Square -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                // Only the first four entries get the radius, so radius 8f gives 8,8,8,8,0,0,0,0.
                TopRounded -> floatArrayOf(
                    radius,
                    radius,
                    radius,
                    radius,
                    0f,
                    0f,
                    0f,
                    0f
                )
                AllRounded -> floatArrayOf(
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius
                )
            }
    }

    object Square : CornerType()
    object TopRounded : CornerType()
    object AllRounded : CornerType()
}
