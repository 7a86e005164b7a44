/*
 * Entry point through which startup initializers get their @Inject fields filled. getComponent
 * resolves this interface from the application context, and each inject method fills one
 * initializer type. Initializers call it first in create, before touching any injected field.
 */
package com.solrodor.news.initializer

import android.content.Context
import jh.EntryPointResolver

interface AppComponent {

    companion object ComponentFactory {
        fun getComponent(context: Context): AppComponent {
            // Resolving from the application context gives the same result whatever kind of
            // context the caller passes.
            val applicationContext = context.applicationContext
            return EntryPointResolver.resolve(applicationContext, AppComponent::class.java)
        }

        /**
         * Returns the companion itself, so factory.create and getComponent do the same thing.
         */
        val factory get() = this

        fun create(context: Context): AppComponent = getComponent(context)
    }

    fun injectUserIdInitializer(userIdInitializer: UserIdInitializer)

    fun injectFacebookInitializer(facebookInitializer: FacebookInitializer)

    fun injectShortcutsInitializer(shortcutsInitializer: ShortcutsInitializer)

    fun injectPodcastInitializer(podcastInitializer: PodcastInitializer)

    fun injectRemoteConfigInitializer(remoteConfigInitializer: RemoteConfigInitializer)

    fun injectAdIdHelperInitializer(adIdHelperInitializer: AdIdHelperInitializer)

    fun injectUrbanAirshipInitializer(urbanAirshipInitializer: UrbanAirshipInitializer)

    fun injectSubscriptionInitializer(subscriptionInitializer: SubscriptionInitializer)
}
