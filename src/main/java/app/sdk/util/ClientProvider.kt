package app.sdk.util

import android.content.Context
import app.sdk.network.NetworkClient

object ClientProvider {
    /**
     * Holds the first client built, so every later call returns it whatever context is passed in.
     */
    private var client: NetworkClient? = null

    /**
     * Creates or returns existing NetworkClient instance as a singleton object.
     *
     * @return NetworkClient instance
     */
    fun getClient(context: Context): NetworkClient {
        if (client != null) {
            return client as NetworkClient // return instance if exist
        }
        // The builder gets the caller's context as given, not its application context.
        val client = NetworkClient.Builder(context).build()
        this.client = client
        return client
    }
}
