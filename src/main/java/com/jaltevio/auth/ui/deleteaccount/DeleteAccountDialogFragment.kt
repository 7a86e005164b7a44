/*
 * Shows a bottom-anchored dialog that asks the user to confirm account deletion and acts as the
 * MVIKotlin view for DeleteAccountViewModel. In onViewCreated the view model is bound to this
 * fragment and its view lifecycle. User clicks become DeleteAccountIntent values pushed through
 * eventSubject, which events() exposes to subscribers. State arrives through render, which
 * switches between confirmation, error and dismissal, while handleSideEffect shows the loading or
 * error panels. A finished deletion dismisses the dialog and reports the result through
 * DeleteAccountDelegate.
 */
package com.jaltevio.auth.ui.deleteaccount

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import app.auth.resources.AuthDimens
import app.auth.resources.AuthLayouts
import app.auth.resources.AuthStyles
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import app.ui.binding.FragmentDeleteBinding as DialogDeleteAccountBinding
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.sharedui.delegate.DeleteAccountDelegate
import com.jaltevio.sharedui.view.GeneralErrorView
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import extensions.viewBinding
import kotlin.properties.ReadOnlyProperty

internal class DeleteAccountDialogFragment : BaseDeleteAccountDialogFragment(AuthLayouts.dialog_delete_account), ViewRenderer<DeleteAccountContract.State>, ViewEvents<DeleteAccountIntent> {

    /**
     * Receives the user and deletion result in notifyAccountDeleted.
     */
    private val deleteAccountDelegate = DeleteAccountDelegate()
    private val bindingProperty: ReadOnlyProperty<Fragment, DialogDeleteAccountBinding> =
        viewBinding { view ->
            DialogDeleteAccountBinding.bind(view)
        }
    /** The fragment itself owns the store of its view model. */
    private val viewModelOwner = lazy(LazyThreadSafetyMode.NONE) { this }
    /**
     * The view model is created lazily, on the first read of viewModel in onViewCreated, and its
     * store and factory both come from this fragment through viewModelOwner.
     */
    private val viewModelLazy = createViewModelLazy(
        viewModelClass = DeleteAccountViewModel::class,
        storeProducer = { viewModelOwner.value.viewModelStore },
        extrasProducer = { (viewModelOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty },
        factoryProducer = { (viewModelOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
    )

    /**
     * As a publish subject it delivers an intent only to observers subscribed at that moment, and
     * earlier intents are not replayed.
     */
    private val eventSubject = PublishSubject<DeleteAccountIntent>()

    private val binding: DialogDeleteAccountBinding by bindingProperty
    private val viewModel: DeleteAccountViewModel by viewModelLazy

    private fun applyWindowLayout() {
        // Returns without changes while the fragment has no dialog window.
        val window = dialog?.window ?: return
        window.setGravity(Gravity.BOTTOM)

        val minWidth = resources.getDimensionPixelSize(AuthDimens.login_dialog_min_width)
        // A dimension of 0 px means no fixed width, so the dialog spans the parent; a dimension of
        // 360 px gives a 360 px wide dialog, and the height always wraps the content.
        val width = if (minWidth == 0) ViewGroup.LayoutParams.MATCH_PARENT else minWidth
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun render(model: DeleteAccountContract.State) {
        when (model) {
            // IdleState only dismisses the dialog and reports no result.
            DeleteAccountContract.State.IdleState -> closeDialog()
            is DeleteAccountContract.State.AccountDeletedState->
                finishWithResult(
                    userInfo = model.userInfo,
                    result = model.result
                )
            is DeleteAccountContract.State.ErrorState -> showError(model.userInfo)
            is DeleteAccountContract.State.ShowState -> showDeleteConfirmation(model.userInfo)
            // Loading is not drawn from state; the loading panel appears only through
            // LoadingEffect in handleSideEffect.
            DeleteAccountContract.State.LoadingState -> Unit
        }
    }

    private fun bindClickListeners() {
        // The cancel button and the close icon both send the same Cancel intent.
        binding.mainContent.cancel.setOnClickListener(::onCancelClick)
        binding.mainContent.cancelIcon.setOnClickListener(::onCloseClick)
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        sendEvent(DeleteAccountIntent.Cancel)
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        sendEvent(DeleteAccountIntent.Cancel)
    }

    private fun showLoading() {
        binding.loading.root.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the content's layout space while only the loading panel
        // shows.
        binding.mainContent.root.visibility = View.INVISIBLE
        binding.error.root.visibility = View.INVISIBLE
    }
    private fun showError(userInfo: UserInfo?) {
        binding.loading.root.visibility = View.INVISIBLE
        binding.mainContent.root.visibility = View.INVISIBLE
        binding.error.root.visibility = View.VISIBLE

        binding.error.noConnection.apply {
            showErrorType(1)
            setOnRefreshListener(object : GeneralErrorView.OnRefreshListener {
                override fun onRefresh() {
                    // Retry resubmits the deletion for the same user; with a null userInfo the
                    // refresh does nothing.
                    userInfo?.let { userInfo ->
                        sendEvent(DeleteAccountIntent.Submit(userInfo))
                    }
                }
            })
        }
    }

    private fun showDeleteConfirmation(userInfo: UserInfo) {
        binding.loading.root.visibility = View.GONE
        binding.mainContent.root.visibility = View.VISIBLE

        // Each ShowState replaces this listener, so a click submits the userInfo from the latest
        // state.
        binding.mainContent.delete.setOnClickListener { view ->
            onDeleteConfirmClick(userInfo, view)
        }
    }

    private fun onDeleteConfirmClick(userInfo: UserInfo, @Suppress("UNUSED_PARAMETER") view: View) {
        sendEvent(DeleteAccountIntent.Submit(userInfo))
    }

    private fun finishWithResult(userInfo: UserInfo, result: Boolean) {
        // Dismisses first, then passes this fragment, the user and the result to the delegate.
        dismiss()
        notifyAccountDeleted(this, userInfo, result)
    }

    private fun closeDialog() {
        dismiss()
    }

    fun sendEvent(event: DeleteAccountIntent) {
        eventSubject.onNext(event)
    }

    fun notifyAccountDeleted(fragment: Fragment, userInfo: UserInfo, result: Boolean) {
        deleteAccountDelegate.onAccountDeleted(fragment, userInfo, result)
    }

    override fun events(observer: com.arkivanov.mvikotlin.rx.Observer<DeleteAccountIntent>): com.arkivanov.mvikotlin.rx.Disposable {
        // Each observer gets its own subscription to eventSubject, and the returned Disposable
        // ends it.
        return eventSubject.subscribe(observer)
    }

    fun handleSideEffect(sideEffect: DeleteAccountContract.Effect) {
        // Effects only switch panels: ErrorEffect shows the error view with its retry listener,
        // and LoadingEffect shows the loading panel.
        when(sideEffect) {
            is DeleteAccountContract.Effect.ErrorEffect -> showError(sideEffect.userInfo)
            DeleteAccountContract.Effect.LoadingEffect -> showLoading()
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the layout and window animations are applied
        // here.
        applyWindowLayout()
        dialog?.window?.setWindowAnimations(AuthStyles.DialogWindowAnimations)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing viewLifecycleOwner ties the binding to the view's lifecycle rather than the
        // fragment's, and the click listeners are set only after the view model is bound.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        bindClickListeners()
    }

}
