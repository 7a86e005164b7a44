/*
 * Builds the shared Moshi instance and an ActivityLifecycleCallbacks object for dependency wiring.
 */
package app.di2

import app.lifecycle.ActivityLifecycleCallbacks
import com.squareup.moshi.Moshi

object CoreModule {

    fun createMoshi(): Moshi {
        return Moshi.Builder()
            .add(jf.b_2())
            .build()
    }

    fun createDataSource() = ActivityLifecycleCallbacks()

}
