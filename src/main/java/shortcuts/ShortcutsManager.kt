/*
 * Publishes up to four dynamic launcher shortcuts, loaded from the repository on a background
 * dispatcher, and can withdraw them. Each Shortcut becomes a ShortcutInfo whose intent gets a
 * fixed action that isShortcutIntent later recognizes. Both public methods do nothing below
 * Android 7.1, where ShortcutManager is missing.
 */
package shortcuts

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger

class ShortcutsManager(
    private val context: Context,
    private val repository: ShortcutRepository,
    private val ioContext: CoroutineDispatcher
) {

    fun removeShortcuts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return
        }

        val shortcutManager = getShortcutManager()

        val ids = shortcutManager.dynamicShortcuts.map { t ->
            t.id
        }

        // Disabling first also disables pinned copies on the launcher; the removal then clears the
        // dynamic list.
        shortcutManager.disableShortcuts(ids)
        shortcutManager.removeAllDynamicShortcuts()
    }

    fun setupShortcuts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return
        }

        // The scope is not kept, so nothing here can cancel the job.
        CoroutineScope(ioContext).launch {
            var shortcuts: List<ShortcutInfo>?
            try {
                shortcuts = buildAllShortcuts(repository.loadShortcuts())
            } catch (throwable: Throwable) {
                // Any load or build failure is logged and nothing is published, leaving existing
                // dynamic shortcuts as they were.
                shortcuts = null
                Logger.error(throwable)
            }
            if (shortcuts != null) {
                setDynamicShortcuts(shortcuts)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun buildAllShortcuts(shortcuts: List<Shortcut>): List<ShortcutInfo> {
        // at most four dynamic shortcuts are published
        return shortcuts.take(4)
            .map { buildShortcutInfo(it) }
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun getShortcutManager() =
        ContextCompat.getSystemService(context, ShortcutManager::class.java)!!

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun setDynamicShortcuts(shortcutInfoList: List<ShortcutInfo>) {
        // Replaces the whole dynamic set rather than appending.
        getShortcutManager().setDynamicShortcuts(shortcutInfoList)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun createIcon(icon: Shortcut.ShortcutIcon): Icon {
        return when (icon) {
            is Shortcut.ShortcutIcon.Bitmap -> Icon.createWithBitmap(icon.bitmap)
            is Shortcut.ShortcutIcon.Drawable ->
                Icon.createWithResource(context, icon.drawableRes)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun buildShortcutInfo(
        shortcut: Shortcut
    ): ShortcutInfo {
        // For a name "News", the label is the prefix string, one space, then "News".
        val longLabel = context.getString(R.string.shortcut_long_label_prefix) +
            " " + shortcut.name

        // setAction changes the Shortcut's own Intent in place, so its previous action is
        // overwritten with ACTION.
        return ShortcutInfo.Builder(context, shortcut.id)
            .setShortLabel(shortcut.name)
            .setLongLabel(longLabel)
            .setIcon(createIcon(shortcut.icon))
            .setIntent(shortcut.intent.setAction(ACTION))
            .build()
    }

    companion object {

        private const val ACTION = "com.jaltevio.shortcuts.action"

        fun isShortcutIntent(intent: Intent): Boolean {
            // An intent with no action returns false.
            return ACTION == intent.action
        }
    }
}
