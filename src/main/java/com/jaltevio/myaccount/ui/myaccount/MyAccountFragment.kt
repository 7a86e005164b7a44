/*
 * render rebuilds the account container from the store's Show state and sets the switch, the
 * version text and the dev section. Taps become MyAccountEvents. The store's effects come back to
 * handleSideEffect, which navigates, opens dialogs or choosers, or hands work to the host
 * activity. The fragment injects itself in onAttach, gets its ViewModel through the wrapped
 * factory, and is bound in onViewCreated. Its host must be a MainActivity that is also a
 * FlowListener.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding4.WelveRixBinding
import app.navigation2.FlowListener
import app.navigation2.NavFlow
import app.theme.ThemePicker
import app.theme.ThemePrefs
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.myaccount.R
import com.jaltevio.navigation.model.WebContentType
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.Effect
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.State
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import extensions.viewBinding
import viewmodels.ViewModelFactories

/**
 * The account screen: the user's login state (signed out, signed in, awaiting verification) in its
 * account container, the user options, the app's preferences and, once dev mode is on, the
 * developer options. Each tap goes to the store as a [MyAccountEvent]; its effects open the screens.
 */
class MyAccountFragment :
    Fragment(R.layout.fragment_my_account),
    GeneratedComponentManager<Any>,
    ViewRenderer<State>,
    ViewEvents<MyAccountEvent> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private val binding by viewBinding(WelveRixBinding::bind)
    private val viewModel: MyAccountViewModel by viewModels()
    /**
     * Keeps no history: events sent before the binding subscribes are lost. For that reason,
     * events() pushes CheckNotificationStatus straight to the new observer.
     */
    private val events = PublishSubject<MyAccountEvent>()

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Injection happens here, before onViewCreated needs the ViewModel factory.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (generatedComponent() as MyAccountFragmentInjector).injectMyAccountFragment(this)
    }

    /**
     * viewModels() takes this factory from ViewModelFactories, wrapped around super's default.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound first, so the store subscribes to events before any listener below can fire.
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
        binding.titleLabel.setText(R.string.myaccount_toolbar_title)
        with(binding.myAccountUserOptionsBinding) {
            myDetailsButton.setOnClickListener { events.onNext(MyAccountEvent.OpenMyDetails) }
            myPrivacyButton.setOnClickListener { events.onNext(MyAccountEvent.OpenMyPrivacy) }
            // Each tap carries a fresh ThemePrefs built over the current context.
            darkModeButton.setOnClickListener { events.onNext(MyAccountEvent.OpenDarkModeDialog(ThemePrefs(requireContext()))) }
            // Tapping the row flips the switch, which then reaches the store through the switch's
            // own listener.
            notificationsButton.setOnClickListener { notificationsSwitch.toggle() }
            // Only changes made while the switch or its row is pressed are sent. This keeps
            // isChecked values set by render or by SetNotificationStatusEffect from going back to
            // the store as a user choice.
            notificationsSwitch.setOnCheckedChangeListener { button, isChecked ->
                if (button.isPressed || notificationsButton.isPressed) events.onNext(MyAccountEvent.SetNotificationsEnabled(isChecked))
            }
        }
        with(binding.myAccountPreferencesBinding) {
            contactUsButton.setOnClickListener { events.onNext(MyAccountEvent.OpenFeedback) }
            privacyPolicyButton.setOnClickListener { events.onNext(MyAccountEvent.OpenPrivacyPolicy) }
            // The share text is resolved here from the fragment's resources and carried in the
            // event.
            shareButton.setOnClickListener { events.onNext(MyAccountEvent.OpenShareApp(getString(R.string.share_app_text))) }
            termsButton.setOnClickListener { events.onNext(MyAccountEvent.OpenTermsConditions) }
            versionButton.setOnClickListener { events.onNext(MyAccountEvent.VersionClicked) }
        }
        // Reachable only once showDevMode has made the extras section visible.
        binding.myAccountExtrasBinding.devOptionsButton.setOnClickListener { events.onNext(MyAccountEvent.OpenDevOptions) }
    }

    override fun render(model: State) {
        // Other states leave the screen as it is.
        if (model !is State.Show) return
        val container = binding.accountContainer
        // The container is cleared and re-inflated on every Show state, so its views and listeners
        // never carry over from a previous render.
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        // Exactly one layout is inflated per render; attachToRoot set to true adds it to the
        // container directly.
        when (val auth = model.authState) {
            is State.AuthState.Logged -> {
                val logged = inflater.inflate(R.layout.myaccount_sso_logged, container, true)
                // First and last name are joined by a space and trimmed. When both are empty the
                // result is empty and name is shown instead. A lone first name shows without a
                // trailing space.
                logged.findViewById<TextView>(R.id.tvSsoUser).text =
                    "${auth.userInfo.firstName} ${auth.userInfo.lastName}".trim().ifEmpty { auth.userInfo.name }
                logged.findViewById<TextView>(R.id.tvSsoEmail).text = auth.userInfo.email
                logged.findViewById<View>(R.id.btnLogout).setOnClickListener { events.onNext(MyAccountEvent.Logout) }
            }
            is State.AuthState.UnVerified -> {
                val unverified = inflater.inflate(R.layout.myaccount_sso_not_verified, container, true)
                unverified.findViewById<TextView>(R.id.tvSsoEmail).text = auth.userInfo.email
                unverified.findViewById<View>(R.id.btnAlreadyVerified).setOnClickListener { events.onNext(MyAccountEvent.OpenAlreadyVerifiedAccount) }
                unverified.findViewById<View>(R.id.btnSsoMoreInfo).setOnClickListener { events.onNext(MyAccountEvent.OpenMoreInfo) }
                unverified.findViewById<View>(R.id.btnLogout).setOnClickListener { events.onNext(MyAccountEvent.Logout) }
            }
            // A deleted account shows the same sign-in prompt as a signed-out user.
            State.AuthState.NotLoggedIn, State.AuthState.DeletedAccount -> {
                val notLogged = inflater.inflate(R.layout.myaccount_sso_not_logged, container, true)
                notLogged.findViewById<View>(R.id.btnLoginOrRegister).setOnClickListener { events.onNext(MyAccountEvent.OpenLoginOrRegister) }
            }
        }
        // The user options show only when Logged; UnVerified hides them, as the signed-out states
        // do.
        binding.myAccountUserOptionsBinding.root.visibility =
            if (model.authState is State.AuthState.Logged) View.VISIBLE else View.GONE
        // Setting isChecked also fires the switch listener; the pressed check there keeps it from
        // reaching the store.
        binding.myAccountUserOptionsBinding.notificationsSwitch.isChecked = model.isNotificationsEnabled
        binding.myAccountPreferencesBinding.versionText.text = model.versionName
        showDevMode(model.devMode)
    }

    /**
     * Hides the extras section for any state other than ShowDevMode. The endpoint text is set only
     * when the section is shown, so a hidden section keeps its last text.
     */
    private fun showDevMode(devMode: State.DevModeState) {
        binding.myAccountExtrasBinding.root.visibility =
            if (devMode is State.DevModeState.ShowDevMode) View.VISIBLE else View.GONE
        if (devMode is State.DevModeState.ShowDevMode) {
            binding.myAccountExtrasBinding.apiEndpointText.text = getString(R.string.myaccount_api_endpoint, devMode.apiEndPoint)
        }
    }

    /** Each effect answers the event that led to it (see StateMapper and MyAccountExecutor). */
    fun handleSideEffect(effect: Effect) {
        // The casts to FlowListener and MainActivity throw ClassCastException if any other
        // activity hosts the fragment.
        when (effect) {
            // Login or register
            Effect.CloseEffect -> (requireActivity() as FlowListener).navigate(NavFlow.AuthFlow(SsoEventOrigin.Login))
            // Developer options
            Effect.DismissEffect -> findNavController().navigate(MyAccountDirections.actionToDevOptions())
            is Effect.DisplayDevModeEffect -> {
                // The section is shown at once, ahead of any new state; SetDevModeEnabled then
                // tells the store, with the same endpoint.
                showDevMode(State.DevModeState.ShowDevMode(effect.apiEndPoint))
                events.onNext(MyAccountEvent.SetDevModeEnabled(effect.apiEndPoint))
            }
            // My details
            Effect.OpenSignInEffect -> findNavController().navigate(MyAccountDirections.actionToProfile())
            // Feedback
            Effect.OpenLinkEffect -> findNavController().navigate(MyAccountDirections.actionToFeedback())
            // Terms and conditions, the privacy policy
            Effect.OpenSupportEffect -> findNavController().navigate(MyAccountDirections.actionToWebContent(WebContentType.TERMS_AND_CONDITIONS))
            Effect.OpenPrivacyEffect -> findNavController().navigate(MyAccountDirections.actionToWebContent(WebContentType.PRIVACY_POLICY))
            is Effect.ShowThemePickerEffect -> ThemePicker.showThemePicker(requireContext(), effect.listener)
            is Effect.OpenShareAppEffect -> startActivity(Intent.createChooser(effect.shareAppIntent, null))
            is Effect.SetNotificationStatusEffect ->
                binding.myAccountUserOptionsBinding.notificationsSwitch.isChecked = effect.areNotificationsEnabled
            // My privacy: the consent form that the main screen's controller loads when forced
            Effect.OpenAboutEffect -> (requireActivity() as MainActivity).umpNavigatable.loadForm(force = true)
            // I have verified my email: the email sign-in, which reads the verified account
            Effect.OpenTermsEffect -> (requireActivity() as FlowListener).navigate(NavFlow.AuthFlow(SsoEventOrigin.Login, AuthEntry.LoginEmail))
            // More info: the sign-in sheet's account created screen, where the verification email went
            is Effect.OpenMoreInfoEffect ->
                (requireActivity() as FlowListener).navigate(NavFlow.AuthFlow(SsoEventOrigin.Login, AuthEntry.AccountCreated(effect.email)))
            // Notifications switched on without the system permission: the main screen asks for it
            Effect.OpenHelpEffect -> (requireActivity() as MainActivity).requestNotificationPermission()
        }
    }

    /** The store's binding subscribes once the view is created: the notification status is checked then. */
    override fun events(observer: Observer<MyAccountEvent>): Disposable =
        events.subscribe(observer).also { observer.onNext(MyAccountEvent.CheckNotificationStatus) }
}
