package app.content.repository

import app.tordedex.WelveRixData
import w2.d_2

interface SubscriptionRepository {

    /**
     * A load failure arrives as the Throwable side of d_2.
     */
    suspend fun loadSubscription(): d_2<WelveRixData, Throwable>
}
