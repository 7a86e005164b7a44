/*
 * Checks internet reachability of the active network through ConnectivityManager.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Tells whether the device has a network connection that can reach the internet.
 */
class NetworkChecker(private val context: Context) {

    fun isConnected(): Boolean {
        // Any missing piece (service, active network or capabilities) gives false rather than
        // throwing.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network) ?: return false
        // Only the declared internet capability is tested, not whether the network has been
        // validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
