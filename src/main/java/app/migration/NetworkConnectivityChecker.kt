/*
 * Reports whether the device currently has a usable active network, using network capabilities on
 * API 23 and above and the deprecated NetworkInfo before that.
 */
package app.migration

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import app.domain.check.Enabled
import app.util2.SdkVersion

class NetworkConnectivityChecker(private val context: Context) : Enabled {

    override fun isEnabled(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.M)) {
            val activeNetwork: Network = cm.activeNetwork ?: return false
            val networkCapabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false
            // Only Wi-Fi or cellular transports count, so an active network on another transport
            // such as ethernet yields false.
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } else {
            @Suppress("DEPRECATION")
            cm.activeNetworkInfo?.isConnected ?: false
        }
    }
}
