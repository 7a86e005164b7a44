/*
 * Tracks a metered paywall: how many articles a non-subscriber has read in the current period,
 * when that period restarts, and which quota state and reset-time text to show. startSync must run
 * first, because it fills the count list that isOnline reads. It also uses server time in seconds
 * to start, restart or clear the stored period. stopSync then adds one read while a quota still
 * applies, and state and isOnline derive their answers from that stored count and the config
 * allowance.
 */
package app.migration

import android.content.Context
import app.R
import app.config.AppConfigDataSource
import app.content.repository.SyncManager
import app.news.mapping.TermConverter
import app.quota.Quota
import app.quota.Quota.Default
import app.quota.Quota.Empty
import app.quota.Quota.Final
import app.quota.Quota.Unlimited
import app.storage.MeteredPaywallStore
import article.util.DateFormatter
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.data.news.remote.model.MeteredPaywallDateResponseDto
import subscription.SubscriptionRepository
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import logging.Logger
import result.Failure
import result.Result
import result.Success

class MeteredPaywallAccessor(
    private val context: Context,
    private val meteredPaywallPrefs: MeteredPaywallStore,
    private val newsApi: NewsApi,
    private val appConfigDataSource: AppConfigDataSource,
    private val subscriptionRepository: SubscriptionRepository,
    private val timeFormatter: DateFormatter
) : SyncManager {

    /**
     * Last count for which isOnline answered true; it is held only in memory, so a new instance
     * can repeat a message.
     */
    private var lastNotifiedCount: Int = 0

    /**
     * Set only by startSync, and only when the paywall is enabled; isOnline reads it, so reading
     * isOnline before that assignment throws.
     */
    private lateinit var allowedCountsList: List<Int>

    private fun buildAllowedCounts(): MutableList<Int> {
        val limit = appConfigDataSource.paywallAllowance()

        // Multiples of five up to the allowance, then 1, the allowance minus one and the
        // allowance. With an allowance of 10 this gives 0, 5, 10, 1, 9, 10; the duplicate does not
        // matter to the contains check in isOnline.
        val thresholds: MutableList<Int> = (0..limit step 5).toMutableList()
        thresholds.add(1)
        thresholds.add(limit - 1)
        thresholds.add(limit)
        return thresholds
    }

    private fun formatQuantity(
        id: Int,
        timeUnit: String,
        timeAmount: Int
    ): String {
        // The converted unit supplies both the plural quantity (its days) and the format arguments
        // (its name, then its days).
        val timeUnit = TermConverter.toTimeUnit(
            term = timeUnit,
            unit = timeAmount
        )

        return context.resources.getQuantityString(
            id,
            timeUnit.days,
            timeUnit.name,
            timeUnit.days
        )
    }

    private suspend fun getRemoteDateUnix(): Result<Long?, Throwable> {
        val response: Result<MeteredPaywallDateResponseDto, Throwable> = try {
            // Fetch the server time, retrying up to two times on failure
            val paywallTimeDto = flow {
                // A system property that is set and not empty replaces the default URL. Any error
                // still thrown after the retries is caught below and becomes a Failure.
                emit(newsApi.getPaywallDate(System.getProperty(TIME_URL_PROPERTY)?.takeIf { it.isNotEmpty() } ?: DEFAULT_TIME_URL))
            }.retry(2).first()

            Success(paywallTimeDto)
        } catch (e: Throwable) {
            Failure(e)
        }

        return when (response) {
            // In seconds, as the stored period start is and as timeFormatter.toDate reads it (parseTimestamp gives milliseconds).
            is Success -> Success(response.value.serverTime?.let { timeFormatter.parseTimestamp(it) / 1000 })
            is Failure -> Failure(response.exception)
        }
    }

    // Formatted time until reset can occur
    private fun formatResetTime(currentUnixTime: Long, remoteUnixTime: Long): String {
        val currentDate = timeFormatter.toDate(currentUnixTime)
        val remoteDate = timeFormatter.toDate(remoteUnixTime)

        // The remaining days are the period length minus the days diffTime reports between the
        // stored start and the server time; with a 7-day period and 3 days gone this is 4.
        val daysUntilReset = getResetDays() - currentDate.daysBetween(remoteDate)

        return formatQuantity(
            id = R.plurals.paywall_reset_time,
            timeUnit = TermConverter.TimeUnit.Day.name,
            timeAmount = daysUntilReset.toInt()
        )
    }

    private fun Date.daysBetween(remoteDate: Date): Long {
        return timeFormatter.diffTime(
            date1 = this,
            date2 = remoteDate,
            timeUnit = java.util.concurrent.TimeUnit.DAYS
        )
    }

    // Days until user's free views reset
    private fun getResetDays(): Int {
        return TermConverter.toDays(
            term = appConfigDataSource.paywallTerm(),
            unit = appConfigDataSource.paywallUnit()
        )
    }

    private fun isResetDue(currentUnixTime: Long, remoteUnixTime: Long): Boolean {
        val currentDate = timeFormatter.toDate(currentUnixTime)
        val remoteDate = timeFormatter.toDate(remoteUnixTime)

        // Due once that day difference reaches the period length, so on exactly day 7 of a 7-day
        // period the reset happens.
        return currentDate.daysBetween(remoteDate) >= getResetDays()
    }

    /**
     * Gives the reset-time text for the stored period start, or null when the server time is
     * missing or its fetch failed; a failure is logged.
     */
    override suspend fun getSyncToken(): String? = when (val result = getRemoteDateUnix()) {
        is Success -> {
            result.value?.let { paywallDate -> formatResetTime(meteredPaywallPrefs.periodStart, paywallDate) }
        }
        is Failure -> {
            Logger.instance.d(result.exception)
            null
        }
    }

    override suspend fun startSync() {
        if (!appConfigDataSource.isPaywallEnabled()) return
        allowedCountsList = buildAllowedCounts()
        when (val result: Result<Long?, Throwable> = getRemoteDateUnix()) {
            is Success -> {
                val timestamp = result.value ?: return
                val remoteUnixTime = timestamp
                val currentUnixTime = meteredPaywallPrefs.periodStart
                // Branch order matters: a subscriber clears the period to 0 even if none was set,
                // a start of 0 means no period yet and the server time becomes the start, and only
                // then is the elapsed time checked. A missing server time returns before any of
                // this.
                when {
                    // Reset for subscribers
                    subscriptionRepository.isSubscribed() -> meteredPaywallPrefs.reset(0L)
                    // No period set. Set new one
                    currentUnixTime == 0L -> meteredPaywallPrefs.periodStart = remoteUnixTime
                    // Period must be reset
                    isResetDue(currentUnixTime, remoteUnixTime) -> meteredPaywallPrefs.reset(remoteUnixTime)
                    // Period still valid, do nothing
                }
            }
            is Failure -> {
                Logger.instance.d(result.exception)
            }
        }
    }
    /**
     * Since state is Empty once reads reach the allowance, the stored count stops at the
     * allowance.
     */
    override suspend fun stopSync() {
        // Increment the count only if the paywall applies and the state is not empty
        if (isSyncing && state != Empty) {
             meteredPaywallPrefs.incrementCount()
        }
    }

    override val isOnline: Boolean get() {
        // Tests the read about to be counted, one past the stored count. With an allowance of 10
        // and 8 stored reads, 9 is in the list, so this is true once and then false until another
        // listed count comes up.
        val count: Int = meteredPaywallPrefs.count.toInt() + 1
        return (count in allowedCountsList && count != lastNotifiedCount)
            // Updated notified flag so we don't repeat the message
            .also { if (it) lastNotifiedCount = count }
    }

    /**
     * The allowance from config, unchanged by reads.
     */
    override val retryCount: Int get() = appConfigDataSource.paywallAllowance()

    /**
     * True only when the paywall is enabled and the user isn't subscribed; stopSync and state both
     * depend on it.
     */
    override val isSyncing: Boolean get() =
        appConfigDataSource.isPaywallEnabled() && !subscriptionRepository.isSubscribed()

    override val state: Quota get() {
        if (!isSyncing) return Unlimited

        val maxCount: Int = appConfigDataSource.paywallAllowance()
        val timeUnit: String = appConfigDataSource.paywallTerm()
        val timeAmount: Int = appConfigDataSource.paywallUnit()
        val readCount: Int = meteredPaywallPrefs.count.toInt()
        val time: String = formatQuantity(
            id = R.plurals.paywall_term_time,
            timeUnit = timeUnit,
            timeAmount = timeAmount
        )
        // With an allowance of 10, 3 reads give Default(4, 10, time), 9 give Final(10, time) and
        // 10 or more give Empty; an allowance of 0 is Empty from the start.
        return when {
            (readCount >= maxCount) -> Empty
            (readCount == maxCount - 1) -> Final(maxCount, time)
            else -> Default(readCount + 1, maxCount, time)
        }
    }

    companion object {
        /** System property whose value, when set, replaces the server time's URL, e.g. to point it at a server on this machine. */
        const val TIME_URL_PROPERTY = "app.paywall.timeUrl"

        const val DEFAULT_TIME_URL = "https://api.config.example/v1/time"
    }
}
