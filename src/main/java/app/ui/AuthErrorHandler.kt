/*
 * Shows an AuthException to the user. handleAuthError first hides the soft keyboard through the
 * window token of the focused view. It then shows a long snackbar on the given view with the
 * error's first message, or a generic string when there is none. The snackbar's background and
 * text colors are resolved from theme attributes.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import coreresources.CoreStrings as AppStringRes
import app.theme.res.AppAttrRes
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import com.jaltevio.domain.model.auth.AuthException
import ui.ext.ThemeColors

object AuthErrorHandler {

    fun hideKeyboard(activity: Activity) {
        // Returns early when no view has focus, because there is then no window token to hide the
        // keyboard from.
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Hides the keyboard and shows the error message in a snackbar.
     */
    fun handleAuthError(error: AuthException, view: View, activity: Activity) {
        hideKeyboard(activity)
        showAuthError(error, view)
    }

    private fun showAuthError(error: AuthException, view: View) {
        // getOrNull(0) covers an empty message list: for example, an error with no messages shows
        // the generic error string.
        val errorMessage = error.errorMessages().getOrNull(0) ?: run {
            view.context.getString(AppStringRes.trinity_mirror_error_generic_error)
        }
        Snackbar.make(view, errorMessage, Snackbar.LENGTH_LONG)
            .apply {
                // Both colors are resolved from the snackbar's own context: the background from
                // the app attribute colorErrorSurface and the text from the Material attribute
                // colorOnError.
                setBackgroundTint(ThemeColors.getThemeColor(context, AppAttrRes.colorErrorSurface))
                setTextColor(ThemeColors.getThemeColor(context, R.attr.colorOnError))
            }
            .show()
    }
}
