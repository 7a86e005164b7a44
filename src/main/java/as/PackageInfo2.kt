/*
 * Exposes the app's package name, display label and version name from a Context, each looked up
 * lazily on first access; a missing version name reads as "X.X".
 */
package `as`

import android.content.Context
import android.content.pm.PackageManager

class PackageInfo2(context: Context) {

    private val packageManager: PackageManager
    val packageName: String by lazy {
        context.packageName
    }
    val appName: String by lazy {
        context.applicationInfo.loadLabel(packageManager).toString()
    }
    val versionName: String by lazy {
        packageManager.getPackageInfo(packageName, 0).versionName ?: "X.X"
    }

    init {
        this.packageManager = context.packageManager
    }

    companion object {
    }
}
