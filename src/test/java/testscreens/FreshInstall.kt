/*
 * Registers as a Robolectric environment lifecycle plugin, so that during each test's
 * application-state setup w_2.w receives the realm path built here.
 */
package testscreens

import com.jaltevio.data.news.db.author.AuthorDbo
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.internal.interop.w_2
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Each test starts as a fresh install: its realm file is deleted before the app is created. The
 * realm stand-in keeps its files in memory for the whole JVM, and androidx.startup runs
 * RealmInitializer once per JVM, so every test would otherwise open the first test's file.
 */
class FreshInstall : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // Only a schema is set, so the path is Realm's default file name in its default directory.
        // The schema does not affect the path, so this matches any realm opened with a default
        // configuration, such as the one follow opens.
        w_2.w(RealmConfiguration.Builder(schema = setOf(AuthorDbo::class)).build().path)
    }
}
