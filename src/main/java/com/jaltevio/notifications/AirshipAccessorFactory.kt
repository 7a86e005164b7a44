/*
 * Builds the Airship-backed AirshipRepository; each call creates a new AirshipAccessor, whose
 * initialize later reads the stored privacy flag on the given dispatcher.
 */
package com.jaltevio.notifications

import app.flavor.AirshipFlavorConfigurable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import app.settings.AirshipRepository

class AirshipAccessorFactory @Inject constructor() {

    fun createAirshipAccessor(
        ioContext: CoroutineDispatcher,
        airshipFlavorConfigurable: AirshipFlavorConfigurable
    ): AirshipRepository {
        return AirshipAccessor(
            ioContext,
            airshipFlavorConfigurable
        )
    }

}
