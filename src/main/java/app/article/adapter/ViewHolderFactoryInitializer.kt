package app.article.adapter

import android.content.Context
import app.di5.AppComponent
import dagger.hilt.EntryPoints

/**
 * Resolves the [AppComponent] from the application context when invoked.
 */
internal class ViewHolderFactoryInitializer(private val context: Context) : () -> AppComponent {
    /**
     * Uses the application context so the holder does not keep an Activity alive.
     */
    override fun invoke(): AppComponent = EntryPoints.get(
        context.applicationContext,
        AppComponent::class.java
    )
}
