/*
 * Startup initializer with no dependencies that creates the app component and discards the result.
 * Other initializers list it in dependencies() so that it runs before them.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer

class DependencyGraphInitializer : Initializer<Unit?> {

    private fun initDependencyGraph(context: Context) {
        AppComponent.factory.create(context)
    }

    override fun create(context: Context) {
        initDependencyGraph(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
