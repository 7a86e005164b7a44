package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import id.LogTree

/**
 * Plants the logging tree at startup; has no dependencies, so other initializers can list it to
 * get logging before they run.
 */
class TimberInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        vo.Logger.plant(LogTree())
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
