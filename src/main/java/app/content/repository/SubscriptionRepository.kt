package app.content.repository

import app.tordedex.WelveRixData
import result.Result

interface SubscriptionRepository {

    /**
     * A load failure arrives as the Throwable side of Result.
     */
    suspend fun loadSubscription(): Result<WelveRixData, Throwable>
}
