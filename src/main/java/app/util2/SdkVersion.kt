/*
 * Reports whether the device runs at least the given Android API level.
 */
package app.util2

import android.annotation.SuppressLint
import android.os.Build

object SdkVersion {
    @SuppressLint("AnnotateVersionCheck")
    fun isSdkAtLeast(sdkInt: Int): Boolean = Build.VERSION.SDK_INT >= sdkInt
}
