/*
 * Shows email verification in a bottom sheet, acting as both the source of user actions and the
 * renderer of verification state. In onViewCreated it reads the token from the navigation
 * arguments and finds the nested NavController, then passes itself and its view lifecycle to the
 * view model. Actions go through `send` into the events subject, which `subscribe` exposes to
 * observers. `render` turns each state into work: an Idle state sends a VerifyEmail action with
 * the token, a failure opens an error dialog, and success opens the account-created screen. Every
 * dialog and result screen opens in the nested navigation host inside the sheet.
 */
package com.jaltevio.auth.ui.accountverification

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.sharedui.OnBackPressedDelegate
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.EmailVerificationBinding
import auth.AuthExceptionType
import mvi.Observable as EventSource
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import app.navigation2.navigateSafely
import app.auth.resources.AuthIds
import app.auth.resources.AuthLayouts
import app.auth.resources.AuthStrings
import app.observer.Disposable
import app.observer.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import extensions.viewBinding

@AndroidEntryPoint
class EmailVerificationFragment :
    HiltEmailVerificationBottomSheetFragment(AuthLayouts.fragment_email_verification),
    EventSource<EmailVerificationAction>,
    ViewRenderer<EmailVerification.State> {

    /**
     * Set in onViewCreated before the view model receives this fragment, so `sendVerifyEmail` can
     * read it; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var token: String
    /**
     * Controller of the child NavHostFragment inside the sheet, so dialogs and the success screen
     * replace the sheet's content instead of the outer back stack.
     */
    private lateinit var nestedNavController: NavController

    private val onBackPressedDelegate = OnBackPressedDelegate()

    private val viewModel: EmailVerificationViewModel by viewModels()

    private val binding by viewBinding(EmailVerificationBinding::bind)

    /**
     * Every action from `send` passes through this subject; `subscribe` is the only way observers
     * reach it.
     */
    private val events = PublishSubject<EmailVerificationAction>()

    private val args: EmailVerificationFragmentArgs by navArgs()

    private fun showInfoDialog(title: String, text: String, buttonText: String) {
        nestedNavController.navigateSafely(
            AccountVerificationDirections.actionErrorWithSingleButton(title, text, buttonText)
        )
    }

    private fun showInfoDialogWithTwoButtons(
        title: String,
        text: String,
        leftButtonText: String,
        rightButtonText: String
    ) {
        nestedNavController.navigateSafely(
            AccountVerificationDirections.actionErrorWithTwoButtons(
                title, text, leftButtonText, rightButtonText
            )
        )
    }

    private fun navigateToSuccess() {
        nestedNavController.navigateSafely(AccountVerificationDirections.accountCreated())
    }

    /**
     * Pops the outer NavController, which holds this sheet, unlike the dialog navigation that uses
     * the nested one.
     */
    private fun onBackClicked(view: View) {
        findNavController().popBackStack()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    // Opens the sheet fully expanded, without a collapsed state, and stretches it to full height
    private fun onDialogShow(di: DialogInterface) {
        // The cast assumes the show listener from onViewCreated is attached to a
        // BottomSheetDialog.
        val dialog = di as BottomSheetDialog
        val bottomSheet =
            dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            // With skipCollapsed and a peek height of zero, the sheet has no partly open resting
            // height.
            behavior.peekHeight = 0
            resizeBottomSheet(bottomSheet)
        }
    }

    private fun resizeBottomSheet(bottomSheet: View) {
        // Removes the margins and sets the height to MATCH_PARENT. Reassigning layoutParams makes
        // the view lay itself out again with the new values.
        val layoutParams = bottomSheet.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    private fun showError(authException: AuthException) {
        // Each known type picks its own title and text. The one-button cases all use the Finish
        // label. Only the no-connection case adds a second button, Verify, which
        // `onErrorSecondaryAction` uses to retry. For example, VERIFICATION_LINK_EXPIRED shows the
        // expired title, the expired text and Finish.
        when (authException.type) {
            AuthExceptionType.VERIFICATION_LINK_EXPIRED -> showInfoDialog(
                getString(AuthStrings.trinity_mirror_verification_expired_title),
                getString(AuthStrings.trinity_mirror_verification_expired_text),
                getString(AuthStrings.trinity_mirror_verification_button_finish)
            )
            AuthExceptionType.ACCOUNT_BLOCKED -> showInfoDialog(
                getString(AuthStrings.trinity_mirror_verification_blocked_title),
                getString(AuthStrings.trinity_mirror_verification_blocked_text),
                getString(AuthStrings.trinity_mirror_verification_button_finish)
            )
            AuthExceptionType.ACCOUNT_HAS_BEEN_LOCKED -> showInfoDialog(
                getString(AuthStrings.trinity_mirror_verification_locked_title),
                getString(AuthStrings.trinity_mirror_verification_locked_text),
                getString(AuthStrings.trinity_mirror_verification_button_finish)
            )
            AuthExceptionType.ACCOUNT_DOES_NOT_EXIST -> showInfoDialog(
                getString(AuthStrings.trinity_mirror_verification_non_exist_title),
                getString(AuthStrings.trinity_mirror_verification_non_exist_text),
                getString(AuthStrings.trinity_mirror_verification_button_finish)
            )
            AuthExceptionType.EMAIL_ALREADY_VERIFIED -> showInfoDialog(
                getString(AuthStrings.trinity_mirror_verification_verified_title),
                getString(AuthStrings.trinity_mirror_verification_verified_text),
                getString(AuthStrings.trinity_mirror_verification_button_finish)
            )

            AuthExceptionType.INVALID_EMAIL_VERIFICATION_LINK -> showInfoDialog(
                getString(AuthStrings.trinity_mirror_verification_invalid_link_title),
                getString(AuthStrings.trinity_mirror_verification_invalid_link_text),
                getString(AuthStrings.trinity_mirror_verification_button_finish)
            )

            AuthExceptionType.ALREADY_USED_VERIFICATION_LINK -> showInfoDialog(
                getString(AuthStrings.trinity_mirror_verification_already_used_link_title),
                getString(AuthStrings.trinity_mirror_verification_already_used_link_text),
                getString(AuthStrings.trinity_mirror_verification_button_finish)
            )
            AuthExceptionType.ERROR_NO_INTERNET_CONNECTION -> {
                showInfoDialogWithTwoButtons(
                    getString(AuthStrings.trinity_mirror_verification_no_connection_title),
                    getString(AuthStrings.trinity_mirror_verification_no_connection_text),
                    getString(AuthStrings.trinity_mirror_verification_button_later),
                    getString(AuthStrings.trinity_mirror_verification_button_verify)
                )
            }
            else -> {
                // For any other type the title is built from the enum name, so a type FOO gives
                // "Unexpected error [FOO]". The body is the first entry of the exception's
                // messages.
                showInfoDialog(
                    "Unexpected error [${authException.type}]",
                    authException.messages[0],
                    getString(AuthStrings.trinity_mirror_verification_button_finish)
                )
            }
        }
    }

    private fun onVerificationSuccess() {
        navigateToSuccess()
    }

    /**
     * Pushes the action to the current subscribers of the events subject.
     */
    fun send(event: EmailVerificationAction) {
        events.onNext(event)
    }

    fun navigateUp() {
        findNavController().navigateUp()
    }

    fun bindOnBackPressed(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit
    ) {
        onBackPressedDelegate.register(fragmentActivity, lifecycle, onBackPressed)
    }

    /**
     * Loading draws nothing. Each Idle render sends another VerifyEmail with the same token.
     * Failure and Success navigate inside the nested host.
     */
    override fun render(model: EmailVerification.State) {
        when (model) {
            EmailVerification.State.Loading -> Unit
            is EmailVerification.State.Idle -> {
                sendVerifyEmail()
            }
            is EmailVerification.State.Result.Failure -> {
                showError(model.authException)
            }
            EmailVerification.State.Result.Success -> {
                onVerificationSuccess()
            }
        }
    }

    /**
     * Runs on the first Idle state and again when the no-connection dialog's Verify button is
     * pressed.
     */
    fun sendVerifyEmail() {
        send(EmailVerificationAction.VerifyEmail(token))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout must contain a NavHostFragment under this id, or the cast throws.
        nestedNavController = (childFragmentManager
            .findFragmentById(AuthIds.fcvEmailVerificationFragment) as NavHostFragment)
            .navController

        token = args.token

        // The view lifecycle is used so the view model's binding to this renderer and event source
        // ends when the view is destroyed.
        viewModel.onViewCreated(this, lifecycle = viewLifecycleOwner.essentyLifecycle())
        // Uses the fragment's lifecycle, not the view's. A back press calls navigateUp on the
        // outer NavController.
        bindOnBackPressed(activity, lifecycle = lifecycle) { this.navigateUp() }

        with(binding.roundedTop) {
            backButton.setOnClickListener { onBackClicked(it) }
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener { onCloseClicked(it) }
        }

        // The dialog exists by this point, so `onDialogShow` runs each time it is shown and
        // expands and resizes the sheet.
        dialog?.setOnShowListener { onDialogShow(it) }
    }

    /**
     * Adapts the caller's observer by forwarding onNext and onComplete to the subject. Disposing
     * the result disposes that subject subscription.
     */
    override fun subscribe(observer: Observer<in EmailVerificationAction>): Disposable =
        Disposable(events.subscribe(com.arkivanov.mvikotlin.rx.observer(observer::onComplete, observer::onNext))::dispose)

    /** The error screens' Finish (or Later): the sheet closes. */
    fun onErrorPrimaryAction() = dismiss()

    /** The no-connection screen's Verify: the link is verified again. */
    fun onErrorSecondaryAction() = sendVerifyEmail()

}
