/*
 * Keeps at most one loading dialog app-wide. show either retitles the live dialog or builds a new
 * Material dialog with a centred spinner, and dismiss closes it. The dialog is held only through a
 * WeakReference, so once it has been collected, isShowing reports false and the next show builds a
 * fresh one.
 */
package app.progress

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import app.theme.res.AppDimenRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference
import vo.a_2

object LoadingDialog {

  /**
   * Weak, so this singleton does not keep the dialog or its activity alive.
   */
  private var dialogRef: WeakReference<Dialog>? = null

  private fun createProgressView(activity: Activity): View {
    val progressBar = ProgressBar(activity)

    val container = FrameLayout(activity)
    val params = FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.WRAP_CONTENT,
      FrameLayout.LayoutParams.WRAP_CONTENT
    )
    params.topMargin = activity.resources.getDimensionPixelSize(
      AppDimenRes.viewMargin
    )
    params.bottomMargin = activity.resources.getDimensionPixelSize(
      AppDimenRes.viewMarginLarge
    )
    params.gravity = Gravity.CENTER
    container.addView(progressBar, params)
    return container
  }

  fun show(activity: Activity, @StringRes text: Int) {
    // A dialog cannot be attached to a finishing or destroyed activity, so the request is dropped.
    if (activity.isFinishing || activity.isDestroyed) {
      a_2.a.a("Activity is finishing, dialog aborted")
      return
    }
    // Reuses the live dialog even if a different activity is passed; only its title changes.
    if (isShowing() && dialogRef != null && dialogRef!!.get() != null) {
      setDialogTitle(activity.getString(text))
    } else {
      // Cancelable, so the back key can close it without dismiss being called.
      val dialog = MaterialAlertDialogBuilder(activity)
        .setView(createProgressView(activity))
        .setCancelable(true)
        .setTitle(activity.getString(text))
        .show()
      dialogRef = WeakReference(dialog)
    }
  }

  private fun setDialogTitle(title: String) {
    if (dialogRef == null) { return }
    val dialog: Dialog = dialogRef!!.get() ?: return
    dialog.setTitle(title)
  }

  fun isShowing(): Boolean {
    if (dialogRef == null) { return false }
    val dialog: Dialog = dialogRef!!.get() ?: return false
    return dialog.isShowing
  }

  fun dismiss() {
    if (dialogRef == null) { return }
    val dialog: Dialog = dialogRef!!.get() ?: return
    if (dialog.isShowing) { dialog.dismiss() }
  }
}
