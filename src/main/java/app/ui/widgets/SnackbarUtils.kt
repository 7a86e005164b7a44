/*
 * Shows Material snackbars on a given view in several forms: plain, anchored, error-coloured, or
 * with an action button. Most of them go through createSnackbar, which gives a long-duration
 * snackbar, while showWithAction builds its own indefinite one. SnackbarListener only declares
 * matching operations for implementers and is not used by these methods.
 */
package app.ui.widgets

import android.view.View
import app.theme.res.AppAttrRes
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import ui.ext.ThemeColors

object SnackbarUtils {

    interface SnackbarListener {
        fun showMessage(message: String)
        fun showInfo(message: String)
        fun showWithUndo(
            message: String,
            dismissBtnMessage: String,
            undoClickListener: View.OnClickListener
        )
        fun showActionSnackbar(message: String, btnMessage: String, onBtnClicked: View.OnClickListener?)
    }

    /**
     * Creates a Snackbar with the given message
     */
    private fun createSnackbar(view: View, message: String?): Snackbar {
        // A null message becomes an empty string, which is what lets showErrorNoAnchor accept a
        // nullable message.
        val text = message ?: ""
        return Snackbar.make(view, text, Snackbar.LENGTH_LONG)
    }

    /**
     * Shows a simple snackbar without anchor view
     */
    fun showSimple(view: View, message: String) {
        createSnackbar(view, message).show()
    }

    /**
     * Shows a snackbar anchored to a specific view
     */
    fun showAnchored(rootView: View, anchorView: View?, message: String) {
        createSnackbar(rootView, message).apply {
            setAnchorView(anchorView)
            show()
        }
    }

    /**
     * Shows an error snackbar with error colors
     */
    fun showError(rootView: View, anchorView: View?, message: String) {
        val context = rootView.context
        createSnackbar(rootView, message).apply {
            // Both error colours are resolved from theme attributes of the root view's context at
            // the moment the snackbar is shown.
            setBackgroundTint(ThemeColors.getThemeColor(context, AppAttrRes.colorErrorSurface))
            setTextColor(ThemeColors.getThemeColor(context, R.attr.colorOnError))
            setAnchorView(anchorView)
            show()
        }
    }

    /**
     * Shows an error snackbar without anchor
     */
    fun showErrorNoAnchor(view: View, message: String?) {
        val context = view.context
        createSnackbar(view, message).apply {
            setBackgroundTint(ThemeColors.getThemeColor(context, AppAttrRes.colorErrorSurface))
            setTextColor(ThemeColors.getThemeColor(context, R.attr.colorOnError))
            show()
        }
    }

    /**
     * Shows a snackbar with an action button
     */
    fun showWithAction(
        view: View,
        anchorView: View?,
        message: String,
        btnMessage: String,
        onBtnClicked: View.OnClickListener?
    ) {
        // LENGTH_INDEFINITE keeps this snackbar on screen until it is dismissed, unlike the long
        // duration from createSnackbar.
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)

        snackbar.setAnchorView(anchorView)

        snackbar.setAction(btnMessage) {
            // The snackbar is dismissed before the callback runs, and it is still dismissed when
            // onBtnClicked is null.
            snackbar.dismiss()
            onBtnClicked?.onClick(it)
        }

        snackbar.show()
    }

    /**
     * Shows a snackbar with a dismiss button
     */
    fun showWithDismiss(
        view: View,
        anchorView: View?,
        message: String,
        dismissBtnMessage: String?,
        onDismissClicked: View.OnClickListener?
    ) {
        val snackbar = createSnackbar(view, message)

        snackbar.setAnchorView(anchorView)

        // With null or empty text Material hides the action button, so no dismiss button appears
        // in that case.
        snackbar.setAction(dismissBtnMessage) {
            snackbar.dismiss()
            onDismissClicked?.onClick(it)
        }

        snackbar.show()
    }
}
