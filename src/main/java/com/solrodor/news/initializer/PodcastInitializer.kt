/*
 * Startup initializer that turns the podcast service and media-button receiver components on or
 * off to match a boolean resource. It then points the shared PodcastServiceModule object at
 * MainActivity and returns that object. The graph and Realm initializers run before it.
 */
package com.solrodor.news.initializer

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.media.session.MediaButtonReceiver
import androidx.startup.Initializer
import app.di6.FeatureFlagIds
import app.di4.PodcastServiceModule
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.podcast.service.PodcastsService
import io.realm.kotlin.internal.RealmInitializer

class PodcastInitializer : Initializer<PodcastServiceModule?> {

    /**
     * Both components always get the same state, so the service and the receiver are switched
     * together.
     */
    private fun setPodcastComponentsEnabled(ctx: Context, enabled: Boolean) {
        setComponentEnabled(ctx, PodcastsService::class.java, enabled)
        setComponentEnabled(ctx, MediaButtonReceiver::class.java, enabled)
    }

    private fun setComponentEnabled(
        context: Context, componentClass: Class<*>, enabled: Boolean,
    ) {
        // DONT_KILL_APP keeps the running process alive when the state changes. The setting
        // persists in the package manager across launches, so turning the flag off later also
        // disables components that were enabled before.
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, componentClass),
            if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP)
    }

    override fun create(context: Context): PodcastServiceModule {
        val appComponent = AppComponent.factory.create(context)
        appComponent.injectPodcastInitializer(this)
        // The flag comes from a resource, so it is read again on each process start and applied
        // every time, even if it has not changed.
        setPodcastComponentsEnabled(
            context,
            context.resources.getBoolean(FeatureFlagIds.podcasts_enabled),
        )
        // PodcastServiceModule is an object, so this assignment changes state seen by every other
        // user of it.
        val podcastServiceModule = PodcastServiceModule
        podcastServiceModule.serviceSessionActivity = MainActivity::class.java
        return podcastServiceModule
    }

    /**
     * RealmInitializer is required to run first, along with the graph initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            DependencyGraphInitializer::class.java, RealmInitializer::class.java,
        )
    }
}
