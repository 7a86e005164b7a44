/*
 * Startup initializer that injects the subscription repository and IO dispatcher. It reads the
 * subscription feature flag and key from resources and constructs a RevenueCatInitializer with
 * them. Only the dependency graph is required before it.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.di6.FeatureFlagIds
import app.di6.StringIds
import kotlinx.coroutines.CoroutineDispatcher
import java.net.MalformedURLException
import javax.inject.Inject
import subscription.RevenueCatInitializer
import subscription.SubscriptionRepository

class SubscriptionInitializer : Initializer<Unit?> {

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository
    @Inject
    lateinit var ioContext: CoroutineDispatcher

    private fun initSubscription(context: Context) {
        val appComponent = AppComponent.factory.create(context)
        appComponent.injectSubscriptionInitializer(this)

        val subscriptionEnabled = context.resources.getBoolean(FeatureFlagIds.subscription_enabled)
        // getString throws Resources.NotFoundException when the id has no string resource, which
        // makes create fail.
        val revenueCatKey = context.resources.getString(StringIds.revenue_cat_key)

        // The new instance is not kept, so constructing it is the whole effect. Arguments in
        // order: false, the enabled flag, the key, the context, the repository and the IO
        // dispatcher.
        RevenueCatInitializer(
            false,
            subscriptionEnabled,
            revenueCatKey,
            context,
            subscriptionRepository,
            ioContext)
    }

    /**
     * Declares MalformedURLException for Java callers; nothing in the body shown throws it
     * directly.
     */
    @Throws(MalformedURLException::class)
    override fun create(context: Context) {
        initSubscription(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            DependencyGraphInitializer::class.java,
        )
    }
}
