/*
 * Defines the source of the advertising identifier: a blocking lookup that returns a nullable id.
 * Its one implementation asks Google Play services for the id.
 */
package app.advertising

import android.content.Context
import androidx.annotation.WorkerThread
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

interface DataSourceFactory {
    /**
     * Callers must run this off the main thread, and any exception it throws reaches the caller.
     */
    @WorkerThread
    @Throws(Exception::class)
    fun fetchAdvertisingId(context: Context): String?

    class GmsAdvertisingIdFetcher : DataSourceFactory {
        @Throws(
            GooglePlayServicesNotAvailableException::class,
            IOException::class,
            GooglePlayServicesRepairableException::class
        )
        // The exceptions listed above are not caught here. MediaSourceFactory catches them and
        // falls back to another id.
        override fun fetchAdvertisingId(context: Context): String?  =
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
    }
}
