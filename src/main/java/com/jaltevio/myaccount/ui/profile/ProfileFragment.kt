/*
 * Acts as the MVI view of the profile store. onAttach injects the fragment through the Hilt
 * component, and onViewCreated wires the toolbar and the delete button before the view model binds
 * the store to this view for the view's lifetime. The store's states arrive at render, which fills
 * the profile entries. Its labels arrive at presentLabel, which navigates up, shows a load error
 * or starts an email activity. Toolbar back and the account-deleted callback go back to the store
 * as ProfileEvents through the events subject, while Delete account navigates straight to a deep
 * link without the store.
 */
package com.jaltevio.myaccount.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding4.ProfileFragmentBinding
import app.deeplink2.DeepLink
import app.navigation2.navigateToDeepLink
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.ui.profile.ProfileStore.ProfileLabel
import com.jaltevio.myaccount.ui.profile.ProfileStore.ProfileState
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.sharedui.delegate.DeleteAccountDelegate
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import extensions.viewBinding
import viewmodels.ViewModelFactories

/** My details: the signed-in user's name, email and sign-in accounts, with Delete account. */
class ProfileFragment :
    Fragment(R.layout.fragment_profile),
    GeneratedComponentManager<Any>,
    ViewRenderer<ProfileState>,
    ViewEvents<ProfileEvent>,
    DeleteAccountDelegate.Listener {

    /**
     * Created on the first generatedComponent call, which onAttach makes, and reused after that.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }
    private val binding by viewBinding(ProfileFragmentBinding::bind)
    /**
     * Built through the factory that defaultViewModelProviderFactory returns below, so it outlives
     * view recreation.
     */
    private val viewModel: ProfileViewModel by viewModels()
    /**
     * Publishes events only to observers subscribed through events(); it keeps no earlier events
     * for later subscribers.
     */
    private val events = PublishSubject<ProfileEvent>()

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Injects on every attach; the cast throws ClassCastException if the component does not
     * implement ProfileFragmentInjector.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (generatedComponent() as ProfileFragmentInjector).injectProfileFragment(this)
    }

    /**
     * Read by viewModels() when the view model is first created; it wraps the default factory
     * through ViewModelFactories.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setTitle(R.string.trinity_mirror_activity_profile_title)
        // Toolbar back is sent to the store as an event rather than navigating here.
        binding.toolbar.setNavigationOnClickListener { events.onNext(ProfileEvent.ProfileDismissed) }
        binding.profileContent.deleteButton.setOnClickListener { findNavController().navigateToDeepLink(DeepLink.DeleteAccountLink()) }
        // Bound to the view's lifecycle, not the fragment's, so the binding stops with the view
        // and starts again for a new one, while the store in the view model stays.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun render(model: ProfileState) {
        when (model) {
            is ProfileState.Show -> with(binding.profileContent) {
                val user = model.userInfo
                usernameEntry.showFullEntry(R.drawable.ic_profile_field_account, user.name, getString(R.string.profile_user_name))
                firstNameEntry.showWithoutIcon(user.firstName, getString(R.string.profile_first_name))
                lastNameEntry.showWithoutIcon(user.lastName, getString(R.string.profile_last_name))
                emailEntry.showFullEntry(R.drawable.ic_profile_field_mail, user.email, getString(R.string.profile_email))
                // The password row shows only its icon and label; no value from UserInfo is shown.
                passwordEntry.showIconAndValue(R.drawable.ic_profile_field_password, getString(R.string.profile_password))
                // The accounts list sits on the outer binding, outside profileContent.
                binding.accountsView.setAccounts(user.accountTypes)
            }
            // Shown after the account is deleted: there is no user to show any more (the dialog above goes too).
            ProfileState.Hidden -> findNavController().popBackStack(R.id.profileFragment, true)
            // Loading changes nothing, so whatever entries were last shown stay on screen.
            ProfileState.Loading -> Unit
        }
    }

    /**
     * Handles each ProfileLabel the store publishes; this is not part of ViewRenderer.
     */
    fun presentLabel(label: ProfileLabel) {
        when (label) {
            // Idle leaves the screen by navigating up one destination.
            ProfileLabel.Idle -> findNavController().navigateUp()
            is ProfileLabel.DisplayUserFetchingError ->
                binding.profileContent.firstNameEntry.showWithoutIcon(getString(R.string.profile_load_error), label.authExceptionType.name)
            is ProfileLabel.SendEmail -> startActivity(label.emailIntent)
        }
    }

    /**
     * Forwarded as an event, so the store rather than the fragment reacts to the deletion.
     */
    override fun onAccountDeleted(userInfo: UserInfo) = events.onNext(ProfileEvent.AccountDeleted(userInfo))

    /**
     * Each subscription gets its own Disposable; disposing it stops delivery to that observer
     * only.
     */
    override fun events(observer: Observer<ProfileEvent>): Disposable = events.subscribe(observer)
}
