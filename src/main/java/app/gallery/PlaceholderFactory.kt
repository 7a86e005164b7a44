package app.gallery

import image.PlaceholderProvider
import image.SizeEstimator
import placeholder.sizing.PlaceholderDrawableFactory
import placeholder.sizing.ViewWidthCache
import placeholder.sizing.WindowImageSizeEstimator

/**
 * Each createAdapterConfig call builds its own ViewWidthCache, so separate providers never share
 * cached widths.
 */
object PlaceholderFactory {

    /**
     * Creates the [SizeEstimator] used to size placeholders.
     */
    fun createSizeEstimation(): SizeEstimator = WindowImageSizeEstimator()

    /**
     * Creates a [PlaceholderProvider] that sizes placeholders with the given estimation.
     */
    fun createAdapterConfig(
        placeholderSizeEstimation: SizeEstimator,
    ): PlaceholderProvider =
        PlaceholderDrawableFactory(ViewWidthCache(), placeholderSizeEstimation)
}
