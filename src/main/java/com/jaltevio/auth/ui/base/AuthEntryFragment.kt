/*
 * Runs the sign-in entry screen: a value-proposition carousel that advances on a timer, email
 * sign-in and register buttons, social login buttons and a terms text with links. It works as an
 * MVIKotlin view. User actions become LoginEvent values pushed through eventSubject to whoever
 * subscribed via events(). Store states arrive through accept and are dispatched by renderState,
 * and labels arrive through handleLabel. Login-dialog results reach it from ArticleEventBus and go
 * to the view model together with the origin captured in onViewCreated, which must run before any
 * of the handlers that read ssoEventOrigin or activityNavController.
 */
package com.jaltevio.auth.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.binding.AuthEntryBinding as FragmentAuthEntryBinding
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.navigation.model.WebContentType
import article.events.ArticleEventBus
import article.events.ArticleEvent as CoAppEvent
import com.jaltevio.sharedui.OnBackPressedDelegate
import com.jaltevio.sharedui.delegate.LoginDelegate
import app.theme.res.AppColorRes
import app.theme.res.AppDrawableRes
import app.auth.resources.AuthDrawables
import app.auth.resources.AuthLayouts
import app.auth.resources.AuthStrings
import dagger.hilt.android.AndroidEntryPoint
import app.deeplink2.DeepLink
import app.ui.AuthErrorHandler
import ui.ext.setLinks
import extensions.viewBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import auth.LoginSource
import app.navigation2.navigateSafely
import app.navigation2.navigateToDeepLink
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import authmodel.SocialNetwork
import app.dorvoza.DorvoZaAdapter
import app.dorvoza.DorvoZaItem
import mvi.Consumer

@AndroidEntryPoint
class AuthEntryFragment : BaseFragment(AuthLayouts.fragment_auth_entry), Consumer<AuthEntryStore.State>,
    ViewEvents<LoginEvent> {

    @Inject
    lateinit var loginActivityRepository: LoginSource

    /**
     * Set from navArgs in onViewCreated. emitSsoLoginSuccess and handleLoginActivityResult read
     * it, so reading it before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var ssoEventOrigin: SsoEventOrigin
    /**
     * Nav controller of the activity's primary NavHostFragment, not this fragment's own graph.
     * handleLoginSuccess pops it, and handleLabel opens web-content deep links through it.
     */
    private lateinit var activityNavController: NavController

    private val onBackPressedDelegate = OnBackPressedDelegate()
    private val loginDelegate: LoginDelegate = LoginDelegate()

    private val binding by viewBinding(FragmentAuthEntryBinding::bind)

    private val viewModel: AuthEntryViewModel by viewModels()

    /**
     * A publish subject keeps no history, so events sent before an observer subscribes through
     * events() are not delivered to it.
     */
    private val eventSubject = PublishSubject<LoginEvent>()

    private val navArgs: AuthEntryFragmentArgs by navArgs()

    /**
     * This is lazy because resources can only be read once the fragment is attached. The order
     * matters: originToTabPosition and advanceDorvoZa index into this list.
     */
    private val valuePropositions by lazy {
        // Holds three items, so lastIndex is 2, and every position originToTabPosition can return
        // (0 to 2) is a valid page.
        listOf(
            DorvoZaItem(
                title = resources.getString(AuthStrings.value_proposition_register_title_commenting),
                subtitle = resources.getString(AuthStrings.value_proposition_register_subtitle_commenting),
                image = AuthDrawables.ic_value_comment
            ),
            DorvoZaItem(
                title = resources.getString(AuthStrings.value_proposition_register_title_saved_articles),
                subtitle = resources.getString(AuthStrings.value_proposition_register_subtitle_saved_articles),
                image = AppDrawableRes.ic_header_saved_articles
            ),
            DorvoZaItem(
                title = resources.getString(AuthStrings.value_proposition_register_title_personalise),
                subtitle = resources.getString(AuthStrings.value_proposition_register_subtitle_personalise),
                image = AppDrawableRes.ic_header_exclusive_offers
            )
        )
    }

    /**
     * Bound to the main looper so that advanceDorvoZa changes the pager on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted from onPageSelected. Each advance selects a new page, which posts this runnable
     * again, so the carousel keeps cycling by itself.
     */
    private val autoAdvanceRunnable = Runnable { advanceDorvoZa() }

    override fun accept(model: AuthEntryStore.State) {
        renderState(model)
    }

    fun sendEvent(event: LoginEvent) {
        eventSubject.onNext(event)
    }

    /**
     * Sends SetupSocialLogin with the stored origin. renderState calls this whenever the store
     * reports Loading.
     */
    private fun emitSsoLoginSuccess() {
        sendEvent(LoginEvent.SetupSocialLogin(ssoEventOrigin))
    }

    /**
     * Picks the carousel's starting page for the origin. For example, SavedArticles opens page 1,
     * Authors or Topics open page 2, and any other origin opens page 0.
     */
    private fun originToTabPosition(origin: SsoEventOrigin): Int {
        return when (origin) {
            is SsoEventOrigin.SavedArticles -> 1
            is SsoEventOrigin.Authors, is SsoEventOrigin.Topics -> 2
            else -> 0
        }
    }

    /**
     * Only the pair requestCode 200 with resultCode 2 reaches the view model. Every other result
     * from the event bus is dropped.
     */
    private suspend fun handleLoginActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 200 && resultCode == 2) {
            viewModel.onActivityResult(data, ssoEventOrigin)
        }
    }

    /**
     * Requires this fragment to sit two levels below an AuthContainerFragment, because the
     * grandparent is cast to that type without a check.
     */
    private fun handleLoginSuccess(userInfo: UserInfo?, shouldPopBackstack: Boolean) {
        // SSO login starts only when the Logged state carries a user. It passes navArgs.ssoOrigin,
        // the same value stored in ssoEventOrigin.
        userInfo?.let {
            startSsoLogin(
                parentFragment?.parentFragment as AuthContainerFragment,
                userInfo,
                navArgs.ssoOrigin
            )
        }
        // Popping the activity back stack happens whether or not userInfo was null.
        if (shouldPopBackstack) {
            requireActivity().supportFragmentManager.primaryNavigationFragment as NavHostFragment
            activityNavController.popBackStack()
        }
    }

    /**
     * Moves within the auth graph to email registration, carrying the entered email and the
     * original SSO origin.
     */
    private fun navigateToRegisterEmail(email: String) {
        findNavController().navigateSafely(
            AuthNavDirections.toRegisterEmail(email, navArgs.ssoOrigin)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so that the listener exists before a result can be delivered.
        // Only RESULT_OK cancels the view model and navigates, and in that case the bundle must
        // contain "email", or the !! throws.
        setFragmentResultListener("register_email_request") { _, bundle ->
            val resultCode = bundle.getInt("request_result")
            if (resultCode == Activity.RESULT_OK) {
                viewModel.onCancel()
                navigateToRegisterEmail(bundle.getString("email")!!)
            }
        }
    }

    private fun setupValuePropositions(initialPosition: Int) {
        binding.pager.apply {
            adapter = DorvoZaAdapter(valuePropositions)
            clipChildren = false
            clipToPadding = false

            // Keeps the default of no extra offscreen pages, and the unclipped children still draw
            // past the pager's padding.
            offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {

                    // Each selection, whether made by a swipe or by advanceDorvoZa, cancels the
                    // pending advance and schedules a new one 5000 ms later, so a manual swipe
                    // resets the countdown.
                    super.onPageSelected(position)
                    // Restart the auto-advance timer on every page change
                    this@AuthEntryFragment.handler.removeCallbacks(autoAdvanceRunnable)
                    this@AuthEntryFragment.handler.postDelayed(autoAdvanceRunnable,
                        5000L
                    )
                }
            })

            // Set after the adapter is attached, so the position indexes valuePropositions.
            currentItem = initialPosition
        }

        // The empty configure lambda leaves the tabs without text, so they act only as page
        // indicators for the pager.
        TabLayoutMediator(binding.tabs, binding.pager) { _, _ -> }.attach()
    }

    private fun bindClickListeners() {
        binding.apply {
            signIn.setOnClickListener { sendEvent(LoginEvent.UserClickOnEmailLogin) }
            register.setOnClickListener { sendEvent(LoginEvent.UserClickOnRegistration) }

            // Inside the rounded header, the terms view is hidden and the top bar is shown.
            // Tapping the top bar dismisses the enclosing AuthContainerFragment.
            roundedTop.terms.visibility = View.GONE
            roundedTop.roundedTop.visibility = View.VISIBLE
            roundedTop.roundedTop.setOnClickListener { (parentFragment?.parentFragment as AuthContainerFragment).dismiss() }
        }
    }

    private fun setupTermsText(textView: TextView) {
        val privacyPolicy = resources.getString(AuthStrings.registration_privacy_highlight)
        val termsAndConditions = resources.getString(AuthStrings.registration_terms_highlight)

        textView.setLinkTextColor(ContextCompat.getColor(requireContext(), AppColorRes.colorPrimary))
        // Each highlighted phrase is paired with a lambda that sends the matching event. The store
        // then answers with a label that handleLabel turns into navigation.
        textView.setLinks(
            arrayOf(
                privacyPolicy to { sendEvent(LoginEvent.OpenPrivacyPolicy) },
                termsAndConditions to { sendEvent(LoginEvent.OpenTerms) },
            ),
            false
        )
    }

    /**
     * Called for every Show state. It always hides the progress indicator. A null or empty list
     * hides both buttons.
     */
    private fun showSocialButtons(socialNetworks: List<SocialNetwork>?) {
        binding.progress.visibility = View.GONE

        if (socialNetworks.isNullOrEmpty()) {
            binding.googleLogin.visibility = View.GONE
            binding.facebookLogin.visibility = View.GONE
        }

        socialNetworks?.forEach {
            // Names are lowercased before matching, so "Google" matches and unknown names are
            // ignored. When the list is not empty, a button whose network is missing keeps
            // whatever visibility it already had.
            when (it.name.lowercase()) {
                "facebook" -> {
                    binding.facebookLogin.visibility = View.VISIBLE
                    binding.facebookLogin.setOnClickListener {
                        sendEvent(LoginEvent.UserClickOnFacebookLogin(loginActivityRepository = loginActivityRepository))
                    }
                }
                "google" -> {
                    binding.googleLogin.visibility = View.VISIBLE
                    binding.googleLogin.setOnClickListener {
                        sendEvent(LoginEvent.UserClickOnGoogleLogin(loginActivityRepository = loginActivityRepository))
                    }
                }
            }
        }
    }

    private fun showAuthError(authException: AuthException) {
        AuthErrorHandler.handleAuthError(authException, binding.loginGroup, requireActivity())
    }

    private fun advanceDorvoZa() {
        // Wraps around: with three items, page 2 goes back to page 0, and page 0 moves to page 1.
        val nextPosition = if (binding.pager.currentItem < valuePropositions.lastIndex) {
            binding.pager.currentItem + 1
        } else {
            0
        }
        binding.pager.currentItem = nextPosition
    }

    private fun renderState(model: AuthEntryStore.State) {
        when (model) {
            is AuthEntryStore.State.Show -> showSocialButtons(model.socialNetworks)
            // A Loading state triggers the social-login setup event and does not show any loading
            // UI here.
            AuthEntryStore.State.Loading -> emitSsoLoginSuccess()
            is AuthEntryStore.State.Error -> showAuthError(authException = model.authException)
            is AuthEntryStore.State.Logged -> {
                handleLoginSuccess(model.userInfo, model.shouldPopBackstack)
            }
        }
    }

    /**
     * Public entry that forwards to LoginDelegate. handleLoginSuccess passes it the container
     * fragment and the origin from the nav arguments.
     */
    fun startSsoLogin(
        fragment: Fragment?,
        userInfo: UserInfo?,
        ssoEventOrigin: SsoEventOrigin
    ) {
        loginDelegate.login(fragment, userInfo, ssoEventOrigin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()
        setupTermsText(binding.terms)
        // Assigned before the view model binds, so that a Loading state rendered during binding
        // finds the origin already set.
        ssoEventOrigin = navArgs.ssoOrigin
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())

        setupValuePropositions(originToTabPosition(ssoEventOrigin))

        // Looks up the activity-level NavHostFragment, not this fragment's own controller, because
        // deep links and back-stack pops act on the activity graph.
        val navController = (requireActivity().supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
        activityNavController = navController

        // Runs in the view lifecycle scope, so collection stops when the view is destroyed.
        // collectLatest cancels a still-suspended earlier result when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
                ArticleEventBus.events().filter { it is CoAppEvent.LoginDialogActivityResult }
                .collectLatest { event ->
                    event as CoAppEvent.LoginDialogActivityResult
                    handleLoginActivityResult( event.requestCode, event.resultCode, event.data)
                }
        }
    }

    /**
     * The MVIKotlin binding subscribes here. The returned Disposable ends that observer's
     * subscription.
     */
    override fun events(observer: Observer<LoginEvent>): Disposable {
        return eventSubject.subscribe(observer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears messages with what equal to 0 from the carousel handler once the view is gone.
        handler.removeMessages(0)
    }

    /**
     * Maps store labels to navigation. Loaded opens the privacy policy and Navigate opens the
     * terms, both through the activity controller. Dismissed moves to the login screen with the
     * origin and true, and Closed follows the close route in the auth graph.
     */
    fun handleLabel(sideEffect: AuthEntryStore.Label) {
        when (sideEffect) {
            AuthEntryStore.Label.Loaded -> activityNavController.navigateToDeepLink(
                DeepLink.WebContentLink(WebContentType.PRIVACY_POLICY)
            )
            AuthEntryStore.Label.Navigate -> activityNavController.navigateToDeepLink(
                DeepLink.WebContentLink(WebContentType.TERMS_AND_CONDITIONS)
            )
            AuthEntryStore.Label.Dismissed -> findNavController().navigateSafely(
                AuthNavDirections.toLogin(navArgs.ssoOrigin, true)
            )
            AuthEntryStore.Label.Closed ->  findNavController().navigateSafely(
                AuthNavDirections.toClose()
            )
        }
    }
}
