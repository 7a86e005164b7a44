package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Adapters for the app's Kotlin models: they are read and written through their primary
 * constructors, keeping Kotlin nullability and default values.
 */
class MoshiAdapters : JsonAdapter.Factory by KotlinJsonAdapterFactory()
