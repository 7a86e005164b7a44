/*
 * Shows a single-choice dialog of theme labels and turns the tapped row into a ThemeMode. It hands
 * that mode to a listener, which saves it, applies it and records it in analytics. The companion
 * reads the saved mode from ThemePrefs, so the dialog opens with that row already checked. Row
 * positions must equal ThemeMode ids, because the checked row comes from the id and a tap is
 * mapped back through ThemeHelper.modeFromId.
 */
package app.theme

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import androidx.annotation.RequiresApi
import analytics2.Analytics2
import com.jaltevio.myaccount.R.string as StringIds
import com.google.android.material.dialog.MaterialAlertDialogBuilder

interface ThemePicker {

    fun interface ThemeSelectionListener {
        fun onThemeChanged(themeMode: ThemeMode)
    }

    class DialogThemePicker : ThemePicker {
        fun createListener(themePrefs: ThemePrefs, analytics: Analytics2): ThemeSelectionListener {
            // Persists the choice first, then applies it at once, then reports it through the
            // companion's trackThemeChange.
            return ThemeSelectionListener { themeMode ->
                themePrefs.setThemeMode(themeMode)
                ThemeHelper.applyThemeMode(themeMode)
                trackThemeChange(analytics, themeMode)
            }
        }

        private fun getLabels(context: Context): Array<String> {
            // The third label describes what System mode does on this API level, matching
            // ThemeHelper: follow system on 29 and later, set by battery saver below that.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getLabelsApi29(context)
            } else {
                getLegacyLabels(context)
            }
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        private fun getLabelsApi29(context: Context): Array<String> {
            return arrayOf(
                context.resources.getString(StringIds.theme_picker_light),
                context.resources.getString(StringIds.theme_picker_dark),
                context.resources.getString(StringIds.theme_picker_system_default),
            )
        }

        private fun getLegacyLabels(context: Context): Array<String> {
            return arrayOf(
                context.resources.getString(StringIds.theme_picker_light),
                context.resources.getString(StringIds.theme_picker_dark),
                context.resources.getString(StringIds.theme_picker_set_by_battery)
            )
        }

        fun show2(context: Context, currentThemeMode: ThemeMode, listener: ThemeSelectionListener) {
            val builder = MaterialAlertDialogBuilder(context)
                .setTitle(StringIds.theme_picker_title)
                .setNegativeButton(StringIds.theme_picker_cancel_btn, null)
                .setSingleChoiceItems(getLabels(context), currentThemeMode.id) { di, i ->
                    onItemClicked(listener, di, i)
                }
            builder.show()
        }

        private fun onItemClicked(listener: ThemeSelectionListener, di: DialogInterface, which: Int) {
            listener.onThemeChanged(ThemeHelper.modeFromId(which))
            // Dismissing right after notifying closes the dialog on the first tap, so no confirm
            // button is needed; Cancel closes it without calling the listener.
            di.dismiss()
        }
    }

    companion object {
        fun createListener(themePrefs: ThemePrefs, analytics: Analytics2): ThemeSelectionListener {
            return DialogThemePicker().createListener(themePrefs, analytics)
        }

        fun showThemePicker(context: Context, listener: ThemeSelectionListener) {
            // Reads the saved mode each time the picker is shown, so the checked row reflects the
            // latest stored choice.
            val themeMode = ThemePrefs(context).getThemeMode()
            DialogThemePicker().show2(context, themeMode, listener)
        }

        fun trackThemeChange(analyticsRepository: Analytics2, themeMode: ThemeMode) {
            // Each mode maps to exactly one analytics event; System is reported as the default
            // theme.
            when (themeMode) {
                ThemeMode.Light -> analyticsRepository.trackLightThemeSelected()
                ThemeMode.Dark -> analyticsRepository.trackDarkThemeSelected()
                ThemeMode.System -> analyticsRepository.trackDefaultThemeSelected()
            }
        }
    }
}
