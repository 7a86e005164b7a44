/*
 * Builds a CropCalculator by passing the given context, flavor config and device config straight
 * to its constructor.
 */
package app.imageratio

import android.content.Context
import app.crop.CropCalculator
import app.config2.DeviceConfig
import config.teaser.FlavorConfig

object ImageRatioResolverFactory {
    fun createImageRatioResolver(
        context: Context,
        flavorConfig: FlavorConfig,
        deviceConfig: DeviceConfig,
    ): CropCalculator = CropCalculator(context, flavorConfig, deviceConfig)
}
