/*
 * Shows a premium tab as a grid list and links it to a view model in two directions: states come
 * in through g and are drawn, while user actions go out as PremiumEvent values pushed into
 * eventSubject, which observers reach through p. onViewCreated binds the view model to this
 * fragment with the view lifecycle, then styles the system bar, attaches the adapter to a grid and
 * starts collecting adapter clicks. A Ready state is turned into an ordered item list by
 * buildItems. That list feeds the adapter and, through buildPremiumTopics, is also reported back
 * as a TopicsLoaded event. Side effects given to handleSideEffect become navigation, an external
 * link or a Dismiss event.
 */
package com.jaltevio.premium.ui

import adapter.ClickEvent
import adapter.PremiumAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.domain.util.SubscriptionTrigger
import app.config2.DeviceConfig
import com.arkivanov.mvikotlin.utils.internal.ensureNeverFrozen
import databinding.FragmentPremiumTabBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.PremiumItem
import app.navigation2.NavFlow
import app.ui.widgets.EditRootBackNavigator
import app.resources2.IconResources
import app.resources2.LayoutResources
import app.resources2.SpanSizeResources
import app.resources2.StringResources
import extensions.viewBinding

class PremiumFragment :
    BasePremiumFragment(LayoutResources.fragment_premium_tab),
    l0.b_2<PremiumState2>,
    l0.a_2<PremiumEvent> {

    init {
        ensureNeverFrozen()
    }

    /**
     * Every event this fragment produces goes through this one subject: emitEvent feeds it and p
     * attaches observers to it.
     */
    private val eventSubject: r0.f_2<PremiumEvent> = r0.h_2.a()

    /**
     * Read only in setupGridLayout, so injection must happen before onViewCreated, or reading the
     * lateinit property throws.
     */
    @Inject

    lateinit var deviceConfig: DeviceConfig

    private val binding: FragmentPremiumTabBinding by viewBinding(FragmentPremiumTabBinding::bind)
    private val viewModel: PremiumViewModel by viewModels()

    /**
     * Created once per fragment instance, so it outlives a destroyed view and is attached again to
     * each new RecyclerView in setupGridLayout.
     */
    private val adapter = PremiumAdapter()

    /**
     * Collecting in the view lifecycle's scope cancels the collector when the view is destroyed,
     * so the reused adapter does not pile up collectors across view recreations. withContext(Main)
     * keeps onClickEvent, and the navigation it leads to, on the main thread.
     */
    private fun clickListeners() {
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                adapter.clickEvents().collect { clickEvent ->
                    onClickEvent(clickEvent)
                }
            }
        }
    }

    /**
     * Items with an empty topicName are dropped, so the news digest entry, which always has "",
     * never becomes a topic. Each remaining item pairs its list URL (the topic URL, else the name,
     * which holds the URL for offers and puzzles) with "premium_" plus its destination. For example,
     * the editorial item gives (editorialUrl, "premium_edit").
     */
    private fun buildPremiumTopics(items: List<PremiumItem>): List<Pair<String, String>> {
        return items
            .filterIsInstance<PremiumItem.ContentItem>()
            .filter { it.topicName.isNotEmpty() }

            .map { item ->
                Pair(item.topicUrl.ifEmpty { item.topicName }, "premium_${item.destination}")
            }
    }

    /**
     * The list order is fixed: Header, Spacer, optional content block, exclusive-feature Label,
     * optional features, Subscription. Each flag only adds or skips its own item. For example,
     * with only hasEditorial and hasAdFree set, the result is Header, Spacer, content Label,
     * editorial item, exclusive-feature Label, ad-free Feature, Subscription.
     */
    private fun buildItems(
        premiumData: PremiumData,
        hasActiveSubscription: Boolean
    ): List<PremiumItem> = buildList {
        add(
            PremiumItem.Header(
                title = premiumData.premiumTabTitle,
                description = premiumData.premiumTabSubtitle,
                hasActiveSubscription = hasActiveSubscription
            )
        )
        add(PremiumItem.Spacer)
        // Records whether any content item was added, so the content Label appears only above a
        // non-empty content block.
        var hasContentPrivileges = false
        if (premiumData.hasWelveRix) {
            add(
                PremiumItem.ContentItem(
                    iconId = IconResources.ic_digest,
                    titleId = StringResources.premium_digest_title,
                    descriptionId = StringResources.premium_digest_text,
                    destination = NEWS_BRIEFING,
                    topicName = "",
                    subscriptionTrigger = SubscriptionTrigger.NEWS_DIGEST,
                    hasActiveSubscription = hasActiveSubscription
                )
            )
            hasContentPrivileges = true
        }
        if (premiumData.hasEditorial) {
            add(
                PremiumItem.ContentItem(
                    iconId = IconResources.ic_editorial,
                    descriptionId = StringResources.premium_edit_text,
                    destination = EDIT,
                    topicName = premiumData.premiumEditName,
                    topicUrl = premiumData.editorialUrl,
                    subscriptionTrigger = SubscriptionTrigger.MEN_EDIT,
                    hasActiveSubscription = hasActiveSubscription
                )
            )
            hasContentPrivileges = true
        }
        if (premiumData.hasExclusiveOffers) {
            add(
                PremiumItem.ContentItem(
                    iconId = IconResources.ic_offers,
                    titleId = StringResources.premium_offers_title,
                    descriptionId = StringResources.premium_offers_text,
                    destination = EXCLUSIVE_OFFERS,
                    topicName = premiumData.exclusiveOffersUrl,
                    subscriptionTrigger = SubscriptionTrigger.EXCLUSIVE_OFFERS,
                    hasActiveSubscription = hasActiveSubscription
                )
            )
            hasContentPrivileges = true
        }
        if (premiumData.hasPuzzles) {
            add(
                PremiumItem.ContentItem(
                    iconId = IconResources.ic_puzzles,
                    titleId = StringResources.premium_puzzle_title,
                    descriptionId = StringResources.premium_puzzle_text,
                    destination = PUZZLES,
                    topicName = premiumData.puzzlesUrl,
                    subscriptionTrigger = SubscriptionTrigger.CROSSWORDS,
                    hasActiveSubscription = hasActiveSubscription
                )
            )
            hasContentPrivileges = true
        }
        if (hasContentPrivileges) {
            // Header and Spacer are always the first two entries, so index 2 places the label
            // above the first content item even though the label is added after those items.
            add(2, PremiumItem.Label(stringResId = StringResources.premium_label_content))
        }
        // Added unconditionally, so this label shows even when none of the three feature flags is
        // set.
        add(PremiumItem.Label(stringResId = StringResources.premium_label_exclusive_feature))
        if (premiumData.hasTextToSpeech) {
            add(
                PremiumItem.Feature(
                    iconId = IconResources.ic_tts,
                    titleId = StringResources.premium_listen_title,
                    descriptionId = StringResources.premium_listen_text
                )
            )
        }
        if (premiumData.hasAdFree) {
            add(
                PremiumItem.Feature(
                    iconId = IconResources.ic_adfree,
                    titleId = StringResources.premium_adfree_title,
                    descriptionId = StringResources.premium_adfree_text
                )
            )
        }
        if (premiumData.hasUnlimitedArticles) {
            add(
                PremiumItem.Feature(
                    iconId = IconResources.ic_unlimited,
                    titleId = StringResources.premium_unlimited_title,
                    descriptionId = StringResources.premium_unlimited_text
                )
            )
        }
        add(
            PremiumItem.Subscription(
                unSubscribedTitle = StringResources.premium_unsubscribed_title,
                unSubscribedDescription = StringResources.premium_unsubscribed_text,
                subscribedTitle = StringResources.premium_subscribed_title,
                subscribedDescription = StringResources.premium_subscribed_text,
                buttonText = StringResources.premium_unsubscribed_button,
                hasActiveSubscription = hasActiveSubscription
            )
        )
    }

    /**
     * Item and Back clicks are forwarded as events at once. Destination clicks go through
     * routeDestination, which filters them by their destination string.
     */
    private fun onClickEvent(clickEvent: ClickEvent) {
        when (clickEvent) {
            is ClickEvent.Item -> emitEvent(PremiumEvent.ItemClick(clickEvent.item))
            is ClickEvent.Back -> emitEvent(PremiumEvent.Back)
            is ClickEvent.Destination -> {
                routeDestination(clickEvent.destination, clickEvent.topicName, clickEvent.topicUrl)
            }
        }
    }

    /**
     * A null URI does nothing. If no app can handle the view intent, the exception goes to
     * vo.a_2.a.d instead of propagating, so the tap has no visible effect.
     */
    private fun openManagementUri(managementUri: Uri?) {
        managementUri?.let { uri ->
            try {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                vo.a_2.a.d(e)
            }
        }
    }

    private fun openSubscriptionScreen() {

        // Unlike the other navigation helpers, this one uses a PremiumDirections route rather than
        // a NavFlow.
        navigateTo(PremiumDirections.toWelveRix())
    }

    private fun navigateToTopic(
        topicKey: String,
        topicName: String
    ) {
        // topicName becomes the title of the opened screen, and topicKey identifies the topic.
        val action = NavFlow.SingleTopicFlow(
            topicKey = topicKey,
            activityTitle = topicName
        )
        navigateToFlow(action)
    }

    private fun navigateToSubscription(trigger: SubscriptionTrigger) {
        val action = NavFlow.SubscriptionFlow(trigger)
        navigateToFlow(action)
    }

    /**
     * The news briefing maps to its own WelveRix event with no topic data. Edit, offers and
     * puzzles all pass destination, name and URL unchanged in a Destination event. Any other
     * string is ignored. The matched strings are the companion constants, the same ones buildItems
     * stores in each item's destination.
     */
    private fun routeDestination(
        premiumDestination: String,
        premiumTopicName: String,
        topicUrl: String,
    ) = when (premiumDestination) {
        NEWS_BRIEFING -> emitEvent(PremiumEvent.WelveRix)
        EDIT -> emitEvent(PremiumEvent.Destination(premiumDestination, premiumTopicName, topicUrl))
        EXCLUSIVE_OFFERS -> emitEvent(
            PremiumEvent.Destination(
                premiumDestination,
                premiumTopicName,
                topicUrl
            )
        )

        PUZZLES -> emitEvent(PremiumEvent.Destination(premiumDestination, premiumTopicName, topicUrl))
        else -> Unit
    }

    /**
     * Emits the same Dismiss event that rendering an Initial state sends. Used for the
     * RefreshContent side effect.
     */
    private fun dismiss() {
        emitEvent(PremiumEvent.Dismiss)
    }

    /**
     * Needs the view binding, so it can run only once the view exists, as in onViewCreated. The
     * column count comes from a tablet or a phone integer resource, chosen by
     * deviceConfig.isTablet. For example, if the resource gives 2, view-type-1 items sit two per
     * row while every other item fills a whole row.
     */
    private fun setupGridLayout(context: Context) {
        val configuration = binding
        val spanSize = if (deviceConfig.isTablet) {
            context.resources.getInteger(SpanSizeResources.content_tablet_span_size)
        } else {
            context.resources.getInteger(SpanSizeResources.content_phone_span_size)
        }
        val layoutManager = GridLayoutManager(context, spanSize)
        configuration.recyclerView.layoutManager = layoutManager
        configuration.recyclerView.adapter = adapter
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Items of view type 1 take a single column; all others span the full row.
                return when (adapter.viewTypeAt(position)) {
                    1 -> 1
                    2 -> spanSize
                    else -> spanSize
                }
            }
        }
    }

    /**
     * Public, so callers outside this fragment can also push events into the same stream that
     * observers of p receive.
     */
    fun emitEvent(event: PremiumEvent) {
        eventSubject.onNext(event)
    }

    /**
     * Entry point for new states from the implemented interface; it hands them straight to
     * renderModel.
     */
    override fun g(model: PremiumState2) {
        renderModel(model)
    }

    /**
     * An Initial state is not drawn; it only emits Dismiss. A Ready state rebuilds the whole list
     * from its data and its subscription flag.
     */
    fun renderModel(model: PremiumState2) {
        when (model) {
            is PremiumState2.Initial -> emitEvent(PremiumEvent.Dismiss)
            is PremiumState2.Ready -> renderPremiumData(
                premiumData = model.premiumData,
                hasActiveSubscription = model.hasActiveSubscription
            )
        }
    }

    /**
     * Only sets the activity's system bar colour to the primary-only style. requireActivity means
     * the fragment must be attached when this runs.
     */
    private fun setupLifecycleHandler() {
        EditRootBackNavigator.applySystemBarColor(
            requireActivity(),
            EditRootBackNavigator.SystemBarColor.PrimaryOnly(requireActivity())
        )
    }

    /**
     * TopicsLoaded is emitted before the adapter gets the items. Both come from the same list, so
     * the reported topics always match the content items shown.
     */
    private fun renderPremiumData(
        premiumData: PremiumData,
        hasActiveSubscription: Boolean
    ) {
        val presentationItemList = buildItems(premiumData, hasActiveSubscription)
        emitEvent(PremiumEvent.TopicsLoaded(buildPremiumTopics(presentationItemList)))
        adapter.setItems(items = presentationItemList)
    }

    /**
     * Subscription and topic labels open NavFlows, OpenWelveRix opens the subscription screen,
     * OpenManage opens an external URI, and RefreshContent emits Dismiss.
     */
    fun handleSideEffect(sideEffect: PremiumLabel) {
        when (sideEffect) {
            is PremiumLabel.OpenSubscription -> navigateToSubscription(sideEffect.trigger)
            PremiumLabel.OpenWelveRix -> openSubscriptionScreen()
            is PremiumLabel.OpenPremiumTopic ->
                navigateToTopic(sideEffect.topicKey, sideEffect.topicName)

            is PremiumLabel.OpenManage -> openManagementUri(sideEffect.managementUri)
            PremiumLabel.RefreshContent -> dismiss()
        }
    }

    /**
     * Hands the observer to eventSubject so it receives what emitEvent pushes. The returned
     * Disposable comes from the subject.
     */
    override fun p(observer: com.arkivanov.mvikotlin.rx.Observer<PremiumEvent>): com.arkivanov.mvikotlin.rx.Disposable {
        return eventSubject.a(observer)
    }

    /**
     * The view model gets this fragment and the view's lifecycle, so its binding follows the view
     * rather than the fragment. Grid setup comes after super so the binding can resolve the
     * created view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onViewCreated(view = this, lifecycle = viewLifecycleOwner.essentyLifecycle())
        setupLifecycleHandler()
        setupGridLayout(context = view.context)
        clickListeners()
    }

    /**
     * Destination keys shared by buildItems and routeDestination, and by buildPremiumTopics with a
     * "premium_" prefix. Changing one value changes the behaviour of all three.
     */
    companion object {
        private const val NEWS_BRIEFING = "newsBriefing"
        private const val EDIT = "edit"
        private const val EXCLUSIVE_OFFERS = "exclusiveOffers"
        private const val PUZZLES = "puzzles"
    }
}
