/*
 * Shows a bottom-sheet subscription dialog with a pager of feature cards and annual and monthly
 * price buttons built from RevenueCat offerings. The fragment is both the state listener and the
 * event source for its view model. States arrive through onNewState and go to render, which
 * switches among the loading, offerings, error and welcome layouts. User actions leave as
 * ArticleContract events through sendEvent and the events relay. bindPackagePrices stores each
 * Package in its button's tag, and the click listeners read it back from there. The feature pager
 * advances on its own through a main-thread handler, and each page selection restarts a 5000 ms
 * wait.
 */
package com.jaltevio.subscription.ui

import analytics2.FeatureEvents
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.navigation.model.WebContentType
import com.jaltevio.subscription.R
import ui.binding.SubscriptionDialogBinding as DialogSubscriptionBinding
import entitlement.ui.EntitlementItem as FeatureItem
import entitlement.ui.FeaturesAdapter
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.models.Period
import confetti.ConfettiView
import app.deeplink2.DeepLink
import di.Injector
import data.SubscriptionError
import errors.SubscriptionErrorMessages
import article.events.ArticleEvent
import article.events.ArticleEventBus
import ui.ext.ThemeColors
import ui.ext.setLinks
import ui.ext.setVisible
import extensions.viewBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.navigation2.navigateToDeepLink
import observable.ObservableSource
import observable.StateListener
import app.observer.Disposable
import app.observer.Observer
import app.content.repository.AppConfig
import relay.EventRelay
import app.theme.res.AppColorRes
import app.theme.res.AppDrawableRes

/**
 * Implements StateListener so the view model can push states into it, and ObservableSource so the
 * view model can subscribe to the events it emits.
 */
class SubscriptionDialogFragment :
    HiltSubscriptionDialogFragment(R.layout.dialog_subscription), StateListener, ObservableSource {

    // region - properties
    @Inject
    lateinit var analyticsRepository: FeatureEvents

    /**
     * Its flags decide which feature cards buildEntitlements adds, so they also decide the pager's
     * length and the index a trigger maps to.
     */
    @Inject
    lateinit var configRepository: AppConfig

    private val viewModel: SubscriptionViewModel by viewModels()

    private val binding: DialogSubscriptionBinding by viewBinding(DialogSubscriptionBinding::bind)

    /**
     * The trigger key picks the first page, is sent with the offerings request and with each
     * purchase event, and is reported when the dialog is closed or cancelled.
     */
    private val args: SubscriptionDialogFragmentArgs by navArgs()

    init {
        Injector.inject(this)
    }

    /**
     * Relays each ArticleContract passed to sendEvent to the observers registered through
     * subscribe.
     */
    private val events = EventRelay<ArticleContract>()

    /**
     * Built once, on first access, because it reads resources and so needs an attached fragment;
     * buildEntitlements adds it to every list it builds, so the pager is never empty.
     */
    private val entitlements: List<FeatureItem> by lazy {
        listOf(
            FeatureItem(
                title = resources.getString(R.string.entitlement_title_ad_free),
                subtitle = resources.getString(R.string.entitlement_subtitle_ad_free),
                imageRes = R.drawable.ic_entitlement_no_ad,
                key = SubscriptionTrigger.AD_FREE.key
            )
        )
    }

    /**
     * Tied to the main looper, so the auto-advance runnable changes views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Wraps to the start. With three cards and index 2 showing, lastIndex is 2, so next is 0; from
     * index 0, next is 1. The key of the newly shown card goes to analytics. Setting currentItem
     * fires onPageSelected, which posts this runnable again.
     */
    private val autoAdvanceRunnable: Runnable = Runnable {
        val next = binding.vpEntitlements.currentItem.let { i ->
            if (i < buildEntitlements().lastIndex) i + 1 else 0
        }
        binding.vpEntitlements.currentItem = next
        analyticsRepository.onFeatureDisabled(
            ((binding.vpEntitlements.adapter as FeaturesAdapter).getItemKey(next))
        )
    }
    // endregion

    // region - overrides

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gives the view model this fragment and the view's lifecycle in Essenty form, so its work
        // follows the view and not the fragment.
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
        bindClickListeners()
        // The first page shown is the card that matches the trigger that opened the dialog.
        setupPager(findTriggerPosition(args.trigger.key))
        binding.viewRoundedTop.loadingView.visibility = View.GONE
        binding.viewRoundedTop.closeIcon.visibility = View.VISIBLE
        // The bottom-sheet container can only be looked up once the dialog is shown. Expanding it
        // with skipCollapsed and a peek height of 0 opens it fully, and a downward drag then hides
        // it instead of stopping at a collapsed height.
        dialog?.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog
                .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                behavior.peekHeight = 0
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(0)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel, such as a back press or a touch outside, reports the trigger key in the same
        // way as the close icon.
        analyticsRepository.onFeatureUsed(args.trigger.key)
    }

    override fun onNewState(state: Any) {
        // Any state that is not a SubscriptionState makes this cast throw.
        render(state as SubscriptionState)
    }

    override fun subscribe(observer: Observer<ArticleContract>): Disposable {
        // The returned Disposable ends this observer's subscription to the relay.
        return events.subscribe(observer)
    }
    // endregion

    // region - public
    fun sendEvent(event: ArticleContract) {
        events.onNext(event)
    }

    fun render(model: SubscriptionState) {
        when (model) {
            is SubscriptionState.Loading -> {
                showLoading()
            }

            is SubscriptionState.Loaded -> {
                showOfferings(model.offerings)
            }

            is SubscriptionState.Error -> {
                // Errors of any other type change nothing, so the screen keeps what it last
                // showed.
                if (model.error is SubscriptionError) {
                    showError(model.error.error)
                }
            }

            is SubscriptionState.Idle -> {
                // The first state asks the store for the offerings of the trigger; the screen
                // changes when Loading, then Loaded or Error, arrives.
                sendEvent(
                    ArticleContract.ArticleDisplayMode(args.trigger.key)
                )
            }

            is SubscriptionState.PurchaseSucceeded -> {
                showWelcome()
            }
        }
    }
    // endregion

    // region - private stuff
    private fun bindPackagePrices(availablePackages: List<Package>?) {
        // A null list comes from showOfferings when the offerings have no current offering. The
        // screen then shows the product-not-available error instead of prices.
        if (availablePackages == null) {
            val error = PurchasesErrorCode.ProductNotAvailableForPurchaseError
            showError(PurchasesError(error, error.description))
            return
        }

        // showFreeTrialText runs for each package, so when several packages have a trial, the last
        // one's text stays. Package types other than annual and monthly are skipped.
        availablePackages.forEach { subscriptionPackage ->

            showFreeTrialText(subscriptionPackage)

            when (subscriptionPackage.packageType) {
                PackageType.ANNUAL -> {
                    binding.btnSubscriptionAnnual.tag = subscriptionPackage
                    // The button label puts the store's formatted price into the plan's format
                    // string.
                    binding.btnSubscriptionAnnual.text = String.format(
                        getString(R.string.subscription_annual),
                        subscriptionPackage.product.price.formatted
                    )
                }

                PackageType.MONTHLY -> {
                    binding.btnSubscriptionMonthly.tag = subscriptionPackage
                    binding.btnSubscriptionMonthly.text = String.format(
                        getString(R.string.subscription_monthly),
                        subscriptionPackage.product.price.formatted
                    )
                }

                else -> Unit
            }
        }
    }

    /**
     * Returns the index of the first card whose key matches, or 0 when none does. For example,
     * with the beta and ads flags on, the list starts news digest, exclusive offers, ad-free, so
     * AD_FREE maps to 2. A trigger whose card is switched off by its flag falls back to 0.
     */
    private fun findTriggerPosition(triggerKey: String): Int {
        val featureItems = buildEntitlements()
        featureItems.forEach { item ->
            if (item.key == triggerKey) {
                return featureItems.indexOf(item)
            }
        }
        return 0
    }

    /**
     * Builds a new list on each call, always in this order: news digest, exclusive offers, ad-free
     * (always added), men edit, puzzles, unlimited articles, text to speech. The pager, the
     * trigger lookup and the auto-advance each call it on their own.
     */
    private fun buildEntitlements(): MutableList<FeatureItem> {
        val featureItems = mutableListOf<FeatureItem>()
        if (configRepository.isBetaUser) {
            featureItems.add(
                FeatureItem(
                    title = resources.getString(R.string.entitlement_title_news_digest),
                    subtitle = resources.getString(R.string.entitlement_subtitle_news_digest),
                    imageRes = R.drawable.ic_entitlement_news_digest,
                    key = SubscriptionTrigger.NEWS_DIGEST.key
                )
            )
        }
        if (configRepository.isAdsEnabled) {
            featureItems.add(
                FeatureItem(
                    title = resources.getString(R.string.entitlement_title_exclusive_offers),
                    subtitle = resources.getString(R.string.entitlement_subtitle_exclusive_offers),
                    imageRes = AppDrawableRes.ic_header_exclusive_offers,
                    key = SubscriptionTrigger.EXCLUSIVE_OFFERS.key
                )
            )
        }
        featureItems.addAll(entitlements)

        if (configRepository.isPremium) {
            featureItems.add(
                FeatureItem(
                    title = configRepository.privacyUrl,
                    subtitle = resources.getString(R.string.entitlement_subtitle_men_edit),
                    imageRes = R.drawable.ic_entitlement_men_edit,
                    key = SubscriptionTrigger.MEN_EDIT.key
                )
            )
        }
        // The puzzles card is added when either flag is set.
        if (configRepository.isFirstLaunch || configRepository.isNotificationsEnabled) {
            featureItems.add(
                FeatureItem(
                    title = resources.getString(R.string.entitlement_title_puzzles),
                    subtitle = resources.getString(R.string.entitlement_subtitle_puzzles),
                    imageRes = R.drawable.ic_entitlement_puzzles,
                    key = SubscriptionTrigger.CROSSWORDS.key
                )
            )
        }
        if (configRepository.isReadingMode) {
            featureItems.add(
                FeatureItem(
                    title = resources.getString(R.string.entitlement_title_unlimited_articles),
                    subtitle = resources.getString(R.string.entitlement_subtitle_unlimited_articles),
                    imageRes = R.drawable.ic_entitlement_unlimited_articles,
                    key = SubscriptionTrigger.UNLIMITED_ARTICLES.key
                )
            )
        }
        if (configRepository.isPersonalised) {
            featureItems.add(
                FeatureItem(
                    title = resources.getString(R.string.entitlement_title_text_to_speech),
                    subtitle = resources.getString(R.string.entitlement_subtitle_text_to_speech),
                    imageRes = R.drawable.ic_entitlement_text_to_speech,
                    key = SubscriptionTrigger.TEXT_2_SPEECH.key
                )
            )
        }
        return featureItems
    }

    /**
     * Switches the header to plain background colours so the error panel reads on it. The title
     * and message come from the error code. Offerings turn INVISIBLE, which keeps their space, so
     * the sheet's height does not jump.
     */
    private fun showError(error: PurchasesError) {
        binding.viewRoundedTop.background.setBackgroundColor(
            ThemeColors.resolveColor(
                requireContext(),
                AppColorRes.colorBackground
            )
        )
        ImageViewCompat.setImageTintList(
            binding.viewRoundedTop.closeIcon,
            ThemeColors.resolveColorStateList(
                requireContext(),
                AppColorRes.colorOnBackground
            )
        )
        // Resolves the error code to its text through SubscriptionErrorMessages.
        val message = SubscriptionErrorMessages.messageFor(error.code, resources)
        binding.tvSubscriptionDialogTitle.text = message.title
        binding.groupOfferings.visibility = View.INVISIBLE
        binding.pbLoading.visibility = View.GONE
        binding.viewError.container.visibility = View.VISIBLE
        binding.viewError.tvSubscriptionError.text = message.message
        binding.viewError.btnErrorClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Replaces the offerings with the welcome panel and hides the loading and error views, so only
     * the welcome content is left.
     */
    private fun showWelcome() {
        binding.tvSubscriptionDialogTitle.text =
            resources.getText(R.string.subscription_welcome_title)
        binding.tvSubscriptionDialogSubtitle.text =
            resources.getText(R.string.subscription_welcome_subtitle)
        binding.viewRoundedTop.background.setBackgroundColor(
            ThemeColors.resolveColor(
                requireContext(),
                AppColorRes.colorBackground
            )
        )
        binding.tvSubscriptionDialogSubtitle.visibility = View.VISIBLE
        binding.groupOfferings.visibility = View.INVISIBLE
        binding.pbLoading.visibility = View.GONE
        binding.viewError.container.visibility = View.GONE
        binding.successView.let {
            // The confetti view fills its parent and starts at once with its default config.
            ConfettiView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                start(defaultConfig())
            }.also { confettiView ->
                it.root.rootView.rootView.let { view -> (view as ViewGroup).addView(confettiView) }
            }

            it.container.visibility = View.VISIBLE
            it.btnWelcomeClose.setOnClickListener {
                dismiss()
            }
            // Runs in the fragment's lifecycle scope, so the publish is cancelled if the fragment
            // is destroyed first.
            lifecycleScope.launch {
                ArticleEventBus.publish(ArticleEvent.SubscriptionActive(active = true))
            }
        }
    }

    /**
     * Any null along the chain from subscription options to billing period leaves the trial line
     * unchanged. For example, a 7-DAY period picks the day plural for count 7, formats it with 7,
     * then puts it into the three-line string. Units other than these four give null and show
     * nothing.
     */
    private fun showFreeTrialText(subscriptionPackage: Package) {
        subscriptionPackage.product.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod?.let {
            val count: Int = it.value
            val quantityString = when (it.unit) {
                Period.Unit.DAY -> resources.getQuantityString(
                    R.plurals.free_period_days,
                    count
                )

                Period.Unit.WEEK -> resources.getQuantityString(
                    R.plurals.free_period_weeks,
                    count
                )

                Period.Unit.MONTH -> resources.getQuantityString(
                    R.plurals.free_period_months,
                    count
                )

                Period.Unit.YEAR -> resources.getQuantityString(
                    R.plurals.free_period_years,
                    count
                )

                else -> null
            }
            quantityString?.let {
                binding.tvSubscriptionPurchaseText2.setVisible()
                binding.tvSubscriptionPurchaseText2.text =
                    String.format(
                        resources.getString(R.string.subscription_3_line),
                        String.format(it, count)
                    )
            }
        }
    }

    private fun setupPager(initialPosition: Int) {
        val pager = binding.vpEntitlements
        pager.adapter = FeaturesAdapter(
            items = buildEntitlements()
        )

        // Turning clipping off lets neighbouring cards draw outside the pager's bounds.
        pager.clipChildren = false
        pager.clipToPadding = false
        pager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT

        // Each selection, whether swiped or automatic, drops the pending advance and schedules a
        // new one 5000 ms later, so a manual swipe restarts the wait.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                handler.removeCallbacks(autoAdvanceRunnable)
                handler.postDelayed(autoAdvanceRunnable, 5000)
            }
        })

        // Set after the callback is registered, so a move to the first page is also seen by the
        // callback.
        pager.currentItem = initialPosition
        // The empty tab configurator leaves the tabs without text, so they only act as page
        // indicators, one per card.
        TabLayoutMediator(binding.tlEntitlements, binding.vpEntitlements) { _, _ -> }.attach()
    }

    private fun showLoading() {
        // INVISIBLE instead of GONE keeps the offerings' space while the spinner shows.
        binding.groupOfferings.visibility = View.INVISIBLE
        binding.pbLoading.visibility = View.VISIBLE
    }

    private fun showOfferings(offerings: Offerings) {
        val currentOffering = offerings.current
        // A missing current offering passes null on, which turns into the error screen, but the
        // visibility changes below still run after it.
        bindPackagePrices(currentOffering?.availablePackages)
        val subscriptionTermsText = resources.getString(R.string.subscription_terms_text)
        binding.tvSubscriptionTerms.text = subscriptionTermsText
        binding.tvSubscriptionTerms.linkifyLegalText()
        binding.groupOfferings.visibility = View.VISIBLE
        binding.pbLoading.visibility = View.INVISIBLE
        binding.viewError.container.visibility = View.INVISIBLE
    }

    private fun bindClickListeners() {
        // The Package comes from the tag set by bindPackagePrices. The event carries the activity,
        // that package and the trigger key.
        binding.btnSubscriptionAnnual.setOnClickListener { view ->
            sendEvent(
                ArticleContract.ArticleEvent(
                    requireActivity(),
                    view.tag as Package,
                    args.trigger.key
                )
            )
        }
        binding.btnSubscriptionMonthly.setOnClickListener { view ->
            sendEvent(
                ArticleContract.ArticleEvent(
                    requireActivity(),
                    view.tag as Package,
                    args.trigger.key
                )
            )
        }
        // Reports the trigger key before dismissing, just like onCancel.
        binding.viewRoundedTop.closeIcon.setOnClickListener {
            analyticsRepository.onFeatureUsed(args.trigger.key)
            dismiss()
        }
    }

    /**
     * Colours links with the primary colour. It turns the privacy and terms phrases into links,
     * and each link opens its web page through a deep link and then closes the dialog.
     */
    private fun TextView.linkifyLegalText() {

        this.setLinkTextColor(
            ContextCompat.getColor(
                requireContext(),
                AppColorRes.colorPrimary
            )
        )

        this.setLinks(
            arrayOf(
                this@SubscriptionDialogFragment.resources.getString(R.string.subscription_privacy) to {
                    findNavController().navigateToDeepLink(
                        DeepLink.WebContentLink(WebContentType.PRIVACY_POLICY)
                    )
                    dismiss()
                },
                this@SubscriptionDialogFragment.resources.getString(R.string.subscription_terms) to {
                    findNavController().navigateToDeepLink(
                        DeepLink.WebContentLink(WebContentType.TERMS_AND_CONDITIONS)
                    )
                    dismiss()
                }
            ),
            false
        )
    }
    // endregion

    companion object
}
