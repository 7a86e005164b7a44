/*
 * Startup initializer that builds a TopicShortcutsRepository from the injected font and topic
 * repositories, with MainActivity as the target. It wraps the repository in a ShortcutsManager
 * that uses the IO dispatcher, calls removeShortcuts and then setupShortcuts on each process
 * start, and returns the manager.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.content.repository.FontLoader
import app.content.repository.TopicRepository
import app.list.TopicShortcutsRepository
import com.jaltevio.main.ui.main.MainActivity
import kotlinx.coroutines.CoroutineDispatcher
import io.realm.kotlin.internal.RealmInitializer
import javax.inject.Inject
import shortcuts.ShortcutsManager

class ShortcutsInitializer : Initializer<ShortcutsManager?> {

    @Inject
    lateinit var fontRepository: FontLoader
    @Inject
    lateinit var topicRepository: TopicRepository
    @Inject
    lateinit var ioContext: CoroutineDispatcher

    override fun create(context: Context): ShortcutsManager {
        val appComponent = AppComponent.factory.create(context)
        // Injection has to happen here, because the three lateinit fields are read right after.
        appComponent.injectShortcutsInitializer(this)

        val shortcutsRepo = TopicShortcutsRepository(context,
            fontRepository,
            topicRepository,
            MainActivity::class.java)

        val shortcutsManager = ShortcutsManager(context, shortcutsRepo, ioContext)
        // On every launch, removal runs before setup on the same manager.
        shortcutsManager.removeShortcuts()
        shortcutsManager.setupShortcuts()
        return shortcutsManager
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // Realm is listed along with the graph and Timber, so androidx.startup runs
        // RealmInitializer before create.
        return listOf(
            DependencyGraphInitializer::class.java,
            TimberInitializer::class.java,
            RealmInitializer::class.java,
        )
    }
}
