/*
 * Wires an AdConfigSource. createIdClient and createRandomIdFactory return a new instance on each
 * call, and createIdService wraps one of each, plus an InstallationStore, in a new
 * MediaSourceFactory.
 */
package app.factory

import ads2.AdConfigSource
import auth.InstallationStore
import app.advertising.DataSourceFactory
import app.advertising.MediaSourceFactory
import app.advertising.MediaSourceFactory.MediaSourceFactoryListener

object ServiceFactory {
    fun createIdClient(): DataSourceFactory = DataSourceFactory.GmsAdvertisingIdFetcher()
    fun createIdService(
        idClient: DataSourceFactory,
        randomId: MediaSourceFactoryListener,
        userPrefManager: InstallationStore
    ): AdConfigSource = MediaSourceFactory(idClient, randomId, userPrefManager)
    fun createRandomIdFactory(): MediaSourceFactoryListener = MediaSourceFactory.UuidRandomIdGenerator()
}
