/*
 * Shows the user's saved articles as a grid and connects that screen to an MVIKotlin store. The
 * store's State arrives through render, which picks between a progress bar, a signed-out or
 * signed-in empty card, an error snackbar and the teaser list. Store Effects arrive through
 * handleSideEffect and become navigation or an undo snackbar. User actions (teaser, comment, save
 * and tag clicks, undo, login updates) are pushed into one PublishSubject that the store reads
 * through events. onViewCreated builds the list before binding the view model, and onStart
 * notifies the view model on every start.
 */
package com.jaltevio.savedarticles.ui

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth2.AuthEventListener
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import app.content.repository.AppConfig
import app.crop.CropCalculator
import app.navigation2.NavFlow
import com.arkivanov.mvikotlin.core.view.ViewEvents as IntentSource
import com.arkivanov.mvikotlin.core.view.ViewRenderer as ModelRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import app.savedarticles.SavedArticlesLayouts
import app.savedarticles.SavedArticlesStrings
import app.teaser.adapter.TeaserAdapter as SavedArticlesTeaserAdapterDelegate
import app.teaser.adapter.TeaserAdapterContract
import app.teaser.adapter.TeaserAdapterHelper
import app.teaser.adapter.TeaserListAdapter
import app.resource.Integers as TeaserIntegers
import app.theme.res.AppBoolRes
import app.theme.res.AppStringRes
import app.time.TimestampFormatter
import app.topic.ui.TeaserAdapterItem
import app.topic.ui.Teaser
import article.events.ArticleEvent
import article.events.ArticleEventBus
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.util.SubscriptionTrigger
import app.savedarticles.FragmentSavedArticlesBinding
import com.jaltevio.sharedui.delegate.LoginDelegate
import app.ui.widgets.SnackbarUtils.SnackbarListener as SnackBarContainer
import config.teaser.FlavorConfig
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import extensions.isFinishingOrNull
import extensions.viewBinding
import ui.ext.setGone
import ui.ext.setVisible
import ui.ext.toVisibility
import reactivecircus.flowbinding.android.view.clicks

/**
 * Acts as both the renderer and the intent source, so viewModel.bind can take the fragment itself
 * for both directions.
 */
class SavedArticlesFragment :
    BaseFragment(SavedArticlesLayouts.fragment_saved_articles),
    ModelRenderer<SavedArticlesStore.State>,
    IntentSource<UserIntent> {
    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var configRepository: AppConfig

    @Inject
    lateinit var timeFormatter: TimestampFormatter

    @Inject
    lateinit var imageRatioResolver: CropCalculator

    private lateinit var teaserListAdapter: TeaserListAdapter
    private lateinit var teaserAdapterDelegate: TeaserAdapterContract
    private val loginDelegate = LoginDelegate()

    private val viewModel: SavedArticlesViewModel by viewModels()

    /**
     * Read lazily on first use, so the fragment must be attached by then; the same value is the
     * full-row span returned by getDefaultItemSize.
     */
    private val spanCount by lazy {
        resources.getInteger(TeaserIntegers.teaser_list_span_count)
    }

    private val binding: FragmentSavedArticlesBinding by viewBinding(
        FragmentSavedArticlesBinding::bind,
    )

    /**
     * Every user intent goes through this subject; an intent sent while nothing is subscribed
     * reaches no one.
     */
    private val intents = PublishSubject<UserIntent>()

    private fun createLayoutManager(activity: Activity): RecyclerView.LayoutManager =
        GridLayoutManager(activity, spanCount).apply {
            // Each position takes the span the delegate picks out of spanCount; with a spanCount
            // of 4, two items of size 2 share a row.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Both lateinit fields are read only during layout, so they must be set before
                    // the RecyclerView lays out; setupTeasersList assigns them before it attaches
                    // the adapter.
                    return teaserAdapterDelegate.getItemSize(teaserListAdapter.getTeaserItem(position))
                }
            }
        }

    private fun isStillActive(): Boolean {
        // A null activity makes the comparison false, so a detached fragment counts as inactive.
        val isStillActive =
            isVisible && activity?.isFinishing == false
        return isStillActive
    }

    private fun createTeaserAdapterHelper(): TeaserAdapterHelper {
        return object : TeaserAdapterHelper {
            /**
             * These three values are read once, when the helper is created in setupTeasersList.
             */
            private val isTablet = resources.getBoolean(AppBoolRes.is_tablet)
            private val largeSpanSize =
                resources.getInteger(TeaserIntegers.teaser_list_span_size_large_teaser)
            private val smallSpanSize =
                resources.getInteger(TeaserIntegers.teaser_list_span_size_small_teaser)

            override fun isAdvertEnabled(): Boolean {
                // Read on every call, so ads follow the current login state.
                return configRepository.isLoggedIn
            }

            override fun getLargeItemSize(): Int {
                return largeSpanSize
            }

            override fun getSmallItemSize(): Int {
                return smallSpanSize
            }

            override fun getDefaultItemSize(): Int {
                return spanCount
            }

            override fun isPlaceholderEnabled(): Boolean {
                return isTablet
            }

            override fun getIsVisibleCallback(): () -> Boolean {
                // The lambda reads the orientation each time it runs, so it reflects the
                // configuration at that moment.
                return { resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }
            }

            override fun getTimestampFormatter(): (Long?) -> String {
                // A null timestamp is formatted as 0L.
                return { timeFormatter.formatElapsed(it ?: 0L) }
            }
        }
    }

    private fun articleAt(position: Int): ArticleUi {
        val item = teaserListAdapter.getTeaserItem(position)
        // Any item that isn't an ArticleTeaserItem makes this throw, so callers must pass
        // positions of article items.
        return (item as? Teaser.ArticleTeaserItem)?.article
            ?: throw IllegalArgumentException("Position $position is not an article")
    }

    // Clicks carry adapter positions; the store's list has no labels, so they index it directly.
    private fun positionOf(click: TeaserAdapterItem) = teaserListAdapter.toOriginalPosition(click.position)

    private fun hideEmptyView() {
        binding.mcvSavedArticlesEmpty.setGone()
    }

    private fun hideEmptyCard() {
        binding.mcvSavedArticlesEmpty.setGone()
    }

    private fun showArticleList() {
        binding.rvSavedArticles.setVisible()
    }

    private fun openSubscription(trigger: SubscriptionTrigger) {
        navigateToFlow(NavFlow.SubscriptionFlow(subscriptionTrigger = trigger))
    }

    private fun setupTeasersList() {
        // The cast throws if the fragment has no activity.
        val activity = getActivity() as Activity
        val layoutManager = createLayoutManager(activity)
        binding.rvSavedArticles.layoutManager = layoutManager

        val helper = createTeaserAdapterHelper()

        val crop = imageRatioResolver
        // The !! throws if the configured placeholder drawable can't be resolved.
        val placeholder =
            AppCompatResources.getDrawable(requireContext(), flavorConfig.placeholderIcon)!!

        val adapterDelegate = SavedArticlesTeaserAdapterDelegate(helper, crop, placeholder)

        teaserAdapterDelegate = adapterDelegate

        // isReadingMode is read once here; a later change reaches the adapter only when the view
        // is built again.
        teaserListAdapter = TeaserListAdapter(
            adapterDelegate,
            viewLifecycleOwner,
            configRepository.isReadingMode,
        )

        binding.rvSavedArticles.adapter = teaserListAdapter

        // Click streams are collected in the view lifecycle's scope, so a click that arrives
        // after the view is hidden or the activity is finishing is dropped by isStillActive
        // instead of becoming an intent.
        teaserListAdapter
            .teaserClicks()
            .onEach { if (isStillActive()) sendIntent(UserIntent.ArticleClicked(positionOf(it))) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter
            .commentsClicks()
            .onEach { if (isStillActive()) sendIntent(UserIntent.CommentClicked(positionOf(it))) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter
            .savedArticleClicks()
            .onEach {
                if (isStillActive()) {
                    // Emits straight to the subject, which has the same effect as sendIntent.
                    intents.onNext(
                        UserIntent.RemoveSavedArticleUserIntent(positionOf(it)),
                    )
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter
            .tagClicks()
            .onEach { if (isStillActive()) sendIntent(UserIntent.TagClicked(positionOf(it))) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showLoggedInEmptyState() {
        showArticleList()
        bindLoggedInEmptyContent()
        // The empty list clears any teasers still shown while the card explains the empty state.
        submitArticles(emptyList())
    }

    private fun bindLoggedInEmptyContent() {
        binding.tvSavedArticlesEmptyTitle.text =
            resources.getString(SavedArticlesStrings.saved_articles_empty_logged_title)
        binding.tvSavedArticlesEmptySubtitle.text =
            resources.getString(SavedArticlesStrings.saved_articles_empty_logged_subtitle)
        binding.tvSavedArticlesEmptyText.text =
            resources.getString(SavedArticlesStrings.saved_articles_empty_logged_text)
        binding.btnSavedArticlesGetStarted.setGone()
        binding.mcvSavedArticlesEmpty.setVisible()
    }

    private fun showNotLoggedInEmptyState() {
        showArticleList()
        showNotLoggedInEmptyContent()
        submitArticles(emptyList())
    }

    private fun showNotLoggedInEmptyContent() {
        binding.tvSavedArticlesEmptyTitle.text =
            resources.getString(SavedArticlesStrings.saved_articles_empty_not_logged_title)
        binding.tvSavedArticlesEmptySubtitle.text =
            resources.getString(SavedArticlesStrings.saved_articles_empty_not_logged_subtitle)
        binding.tvSavedArticlesEmptyText.text =
            resources.getString(SavedArticlesStrings.saved_articles_empty_not_logged_text)
        binding.btnSavedArticlesGetStarted.setVisible()
        // Each call replaces the button's single click listener.
        binding.btnSavedArticlesGetStarted.setOnClickListener {
            navigateToFlow(NavFlow.AuthFlow(SsoEventOrigin.SavedArticles(Trigger.Screen)))
        }
        binding.mcvSavedArticlesEmpty.setVisible()
    }

    private fun showErrorSnackbar(message: String) {
        // Returns early when the activity is null or finishing; the host activity must implement
        // SnackBarContainer, or the cast throws.
        if (getActivity().isFinishingOrNull()) return
        val activity = getActivity()
        (activity as SnackBarContainer).showMessage(message)
    }

    private fun showUndoSnackbar() {
        if (getActivity().isFinishingOrNull()) return
        val activity = getActivity()
        (activity as SnackBarContainer).showActionSnackbar(
            "Article removed",
            getString(SavedArticlesStrings.saved_articles_undo),
        ) { sendIntent(UserIntent.UndoRemoveSavedArticleUserIntent) }
    }

    private fun revealArticleList() {
        binding.rvSavedArticles.setVisible()
    }

    private fun showSavedArticles(savedArticles: List<Teaser>) {
        // Both calls hide the same empty-card view.
        hideEmptyView()
        hideEmptyCard()

        revealArticleList()
        submitArticles(savedArticles)
    }

    private fun submitArticles(newSavedArticles: List<Teaser>) {
        // submitList replaces the adapter's whole list with the given one.
        teaserListAdapter.submitList(newSavedArticles)
    }

    fun sendIntent(event: UserIntent) {
        intents.onNext(event)
    }

    override fun render(model: SavedArticlesStore.State) {
        // The progress bar is shown only for Loading and hidden for every other state.
        binding.pbLoading.visibility = (model is SavedArticlesStore.State.Loading).toVisibility()

        when (model) {
            SavedArticlesStore.State.Unauthenticated -> showNotLoggedInEmptyState()
            SavedArticlesStore.State.Empty -> showLoggedInEmptyState()
            is SavedArticlesStore.State.Error -> {
                // An Error state leaves the list and empty card as they were and only shows a
                // snackbar, using the generic error string when the throwable has no localized
                // message.
                showErrorSnackbar(
                    model.throwable.localizedMessage
                        ?: getString(AppStringRes.error_unknown_title),
                )
            }

            // Loading keeps whatever content is already on screen.
            SavedArticlesStore.State.Loading -> Unit
            is SavedArticlesStore.State.Content -> showSavedArticles(model.savedArticles)
        }
    }

    fun registerAuthListener(
        fragment: Fragment?,
        lifecycle: Lifecycle,
        callback: AuthEventListener,
    ) {
        loginDelegate.register(fragment, lifecycle, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerAuthListener(
            fragment = this,
            lifecycle = lifecycle,
            callback = object : AuthEventListener {
                // Auth errors are ignored; only SSO events reach the view model.
                override fun onAuthError(authException: AuthException?) = Unit

                override fun onSsoEvent(userInfo: UserInfo?, ssoEventOrigin: SsoEventOrigin) {
                    // The listener is tied to the fragment's lifecycle, not the view's, so it
                    // stays registered across view recreation.
                    viewModel.onSsoEventReceived()
                }
            },
        )
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView while the binding still holds the view, so the
        // RecyclerView drops its reference to the adapter.
        binding.rvSavedArticles.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, including returns from an article screen, so the store can
        // pick up saved-state changes made there. It goes to the view model, not through intents:
        // a recreated view's binding starts collecting them only after onStart.
        viewModel.onStarted()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTeasersList()
        // setupTeasersList must run first, because render calls submitArticles, which needs the
        // lateinit teaserListAdapter.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())

        // Reports a changed login status shortly after a login result arrives
        viewLifecycleOwner.lifecycleScope.launch {
            ArticleEventBus.events()
                .filter { it is ArticleEvent.LoginDialogActivityResult }
                .collectLatest {
                    // collectLatest cancels a pending delay when a newer login result arrives, so
                    // a burst of results sends one intent 500 ms after the last one; the
                    // view-lifecycle scope stops this when the view is destroyed.
                    delay(500)
                    sendIntent(UserIntent.LoginStatusUpdated)
                }
        }
    }

    override fun events(observer: Observer<UserIntent>): Disposable {
        // Each observer receives only the intents sent after it subscribes; earlier ones are not
        // replayed.
        return intents.subscribe(observer)
    }

    fun handleSideEffect(sideEffect: SavedArticlesStore.Effect) {
        when (sideEffect) {
            is SavedArticlesStore.Effect.OpenArticle -> {
                // The effect's position is looked up in the adapter's current list, and articleAt
                // throws if that item is not an article.
                val article = articleAt(sideEffect.position)
                navigateToFlow(NavFlow.SingleArticleFlow(article, redirectToComments = false))
            }

            is SavedArticlesStore.Effect.OpenCommentedArticle -> {
                val article = articleAt(sideEffect.position)
                navigateToFlow(NavFlow.SingleArticleFlow(article, redirectToComments = true))
            }

            is SavedArticlesStore.Effect.OpenTopic -> {
                navigateToFlow(
                    NavFlow.SingleTopicFlow(
                        activityTitle = sideEffect.activityTitle,
                        topicKey = sideEffect.topicKey,
                    ),
                )
            }

            // The snackbar's undo action sends UndoRemoveSavedArticleUserIntent back to the store.
            SavedArticlesStore.Effect.SavedArticleRemoved -> showUndoSnackbar()
            is SavedArticlesStore.Effect.OpenSubscription -> openSubscription(sideEffect.trigger)
        }
    }
}
