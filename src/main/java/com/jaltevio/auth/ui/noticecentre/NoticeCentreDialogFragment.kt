/*
 * Shows the notice centre message from the "ssoMessage" argument in a dialog with a single OK
 * button.
 */
package com.jaltevio.auth.ui.noticecentre

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The notice centre that the main screen opens (DeepLink.NoticeCentreLink) when the sign-in service refused
 * the stored session: it shows the service's message.
 */
class NoticeCentreDialogFragment : DialogFragment() {

    /**
     * requireArguments throws if the dialog has no arguments; a missing key shows no message, and
     * OK only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString("ssoMessage"))
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
