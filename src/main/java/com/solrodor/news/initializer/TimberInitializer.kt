/*
 * Startup initializer that plants a LogTree in Timber, and it has no dependencies of its own.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import id.LogTree
import timber.log.Timber

class TimberInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Timber.plant(LogTree())
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
