// Stand-in for Realm Kotlin: io.realm.kotlin.internal.RealmInitializer, keeps the app's files directory for realm paths.
package io.realm.kotlin.internal

import android.content.Context
import androidx.startup.Initializer

public class RealmInitializer : Initializer<Context> {
    override fun create(context: Context): Context {
        filesDir = context.filesDir.absolutePath
        return context
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    internal companion object {
        @Volatile
        var filesDir: String? = null
    }
}
