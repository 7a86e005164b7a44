/*
 * Shows a row of chips for latest news, saved articles and saved topics, and swaps a nested
 * navigation host to the section of the chip the user picks. The fragment is an MVIKotlin view:
 * the view model's init binds it in onViewCreated, states arrive through render, and user intents
 * leave through a publish subject that events() subscribes observers to. Each render refreshes the
 * chips, and the first render after the view is created or after onStop also navigates to the chip
 * already marked selected. handleSideEffect maps labels to the edit flow or to an auth flow.
 */
package com.jaltevio.mynews.ui.root

import ui.chip.ChipAdapter
import ui.chip.ChipEvent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import app.news.ui.MyNewsBinding as FragmentMynewsBinding
import com.jaltevio.mynews.ui.root.MyNewsStore.MyNewsLabel
import com.jaltevio.mynews.ui.root.MyNewsStore.MyNewsState
import selectable.SelectableItem as MyNewsChipItem
import app.navigation2.NavActionIds
import app.navigation2.NavFlow
import app.navigation2.FlowListener as ToFlowNavigatable
import app.navigation2.navigateSafely
import com.jaltevio.sharedui.delegate.LoginDelegate
import dagger.hilt.android.AndroidEntryPoint
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import app.mynews.res.MyNewsIdRes
import app.mynews.res.MyNewsLayoutRes
import app.mynews.res.MyNewsNavigationRes
import app.mynews.res.NewsDirections
import extensions.viewBinding
import app.ui.widgets.EditRootBackNavigator

@AndroidEntryPoint
class MyNewsFragment : MyNewsFragmentHiltBase(MyNewsLayoutRes.fragment_mynews),
    ViewRenderer<MyNewsState>,
    ViewEvents<MyNewsEvent> {

    private val binding: FragmentMynewsBinding by viewBinding(FragmentMynewsBinding::bind)

    /**
     * Assigned in onViewCreated; any navigation before that throws because the property is
     * lateinit.
     */
    private lateinit var nestedNavController: NavController

    private val viewModel: MyNewsViewModel by viewModels()

    // Set again in onStop so the initial topic is reselected on the next render
    private var firstLoad = true

    /**
     * A publish subject only hands events to observers subscribed at that moment, so intents sent
     * before events() is subscribed are not replayed.
     */
    private val eventRelay = PublishSubject<MyNewsEvent>()

    /**
     * Created lazily by setupChipsAdapter and cleared in onDestroyView, so each new view gets a
     * fresh adapter with its own click collector.
     */
    private var chipAdapter: ChipAdapter? = null

    private val loginDelegate = LoginDelegate()

    private fun clickListeners() {
        // Collection runs in the view lifecycle scope, so it ends with the view; setupChipsAdapter
        // calls this only for a new adapter, which keeps one collector per adapter and stops each
        // click being handled twice.
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                chipAdapter?.chipsFlow
                    ?.collect { myNewsChipClickEvent ->
                        handleChipClickEvent(myNewsChipClickEvent)
                    }
            }
        }
        binding.headerBinding.editButton.setOnClickListener(::onNavigateClicked)
    }

    private fun onNavigateClicked(view: View) {
        MyNewsEvent.OpenEditEvent
            .let {
                sendUserIntent(it)
            }
    }

    /**
     * Expects latest news at index 0 and saved articles at index 1; if neither is selected, some
     * selected chip must be a Topic or first or the cast throws. Example: [LatestNews unselected,
     * SavedArticles unselected, Topic "x" selected] navigates to topic "x", while a selected
     * LatestNews does nothing.
     */
    private fun selectInitialTopic(myNewsChipItems: List<MyNewsChipItem>) {
        val isLatestNewsSelected = myNewsChipItems[0].isSelected
        if (!isLatestNewsSelected) {
            val isSavedArticlesSelected = myNewsChipItems[1].isSelected
            if (isSavedArticlesSelected) {
                navigateToSavedArticles()
            } else {
                val selectedTopic = myNewsChipItems
                    .first { chip -> chip.isSelected }
                navigateToTopic((selectedTopic as MyNewsChipItem.Topic).key)
            }
        }
    }

    private fun handleChipClickEvent(
        myNewsChipClickEvent: ChipEvent,
    ) {
        when (myNewsChipClickEvent) {
            is ChipEvent.OpenChip -> {
                // The adapter marks the tapped chip before the matching intent is sent and the
                // nested host navigates.
                chipAdapter?.selectChip(myNewsChipClickEvent.chip)
                when (myNewsChipClickEvent.chip) {
                    is MyNewsChipItem.LatestNews -> {
                        sendUserIntent(MyNewsEvent.LatestNewsOpenedEvent)
                        navigateToDefaultDestination()
                    }
                    is MyNewsChipItem.SavedArticles -> {
                        sendUserIntent(MyNewsEvent.SavedArticlesOpenedEvent)
                        navigateToSavedArticles()
                    }
                    is MyNewsChipItem.Topic -> {
                        MyNewsEvent.SavedTopicOpenedEvent(myNewsChipClickEvent.chip.key)
                            .let {
                                sendUserIntent(it)
                            }
                        navigateToTopic(myNewsChipClickEvent.chip.key)
                    }
                }
            }
        }
    }

    private fun navigateToDefaultDestination() {
        NewsDirections.getLatestNewsDirections()
            .let {
                nestedNavController.navigateSafely(it)
            }
    }

    private fun navigateToSavedArticles() {
        nestedNavController.navigate(NavActionIds.savedArticlesFlow)
    }

    private fun navigateToTopic(topicKey: String) {
        // Topics opened from a chip always pass false for both flags.
        Bundle()
            .apply {
                putString("TOPIC_KEY", topicKey)
                putBoolean("IS_FIRST_TOPIC", false)
                putBoolean("IS_SUBSCRIPTION_REQUIRED", false)
            }
            .let { topicArgs ->
                nestedNavController.navigate(
                    MyNewsIdRes.mynewsTopicFragment,
                    topicArgs,
                )
            }
    }

    /**
     * Runs on every render; the adapter is reused and only its chip list is replaced before
     * scrolling to the selected chip.
     */
    private fun showChips(myNewsChipItems: List<MyNewsChipItem>) {
        setupChipsAdapter()

        chipAdapter?.run {
            setChips(myNewsChipItems)
            val chipRecycler = binding.headerBinding.chipsRecyclerView
            scrollToSelected(chipRecycler)
        }
    }

    private fun setupChipsAdapter() {
        val chipRecycler = binding.headerBinding.chipsRecyclerView
        // Checked before assignment so clickListeners starts only when the adapter was actually
        // created here.
        val isNewAdapter = chipAdapter == null
        chipAdapter = chipAdapter ?: ChipAdapter()
        // Set on every call because a recreated view brings a new RecyclerView that has no adapter
        // yet.
        chipRecycler.adapter = chipAdapter

        if (isNewAdapter) clickListeners()
    }

    /**
     * Only applies the primary-only system bar color to the host activity; no dialog is shown
     * here.
     */
    private fun showConsentDialog() {
        EditRootBackNavigator
            .applySystemBarColor(
                requireActivity(),
                EditRootBackNavigator.SystemBarColor.PrimaryOnly(requireActivity()),
            )
    }

    private fun launchSsoEdit(eventOrigin: SsoEventOrigin) {
        navigateToFlow(NavFlow.AuthFlow(eventOrigin))
    }

    fun sendUserIntent(userIntent: MyNewsEvent) {
        this.eventRelay.onNext(userIntent)
    }

    fun renderState(model: MyNewsState) {
        showChips(model.myNewsChipItems)

        // Initial navigation happens once per cycle; later renders only refresh the chips so they
        // do not override the user's own chip choice.
        if (firstLoad) {
            selectInitialTopic(model.myNewsChipItems)
            firstLoad = false
        }
    }

    override fun render(model: MyNewsState) {
        renderState(model)
    }

    fun handleSideEffect(sideEffect: MyNewsLabel) {
        when (sideEffect) {
            // The host activity must implement the flow listener, or this cast throws.
            MyNewsLabel.OpenEditLabel -> (requireActivity() as ToFlowNavigatable).navigate(NavFlow.EditFlow)
            // Starts the auth flow with an Edit origin and trigger.
            MyNewsLabel.ShowLoginDialogLabel -> launchSsoEdit(SsoEventOrigin.Edit(Trigger.Edit))
        }
    }

    override fun onDestroyView() {
        // The binding is only touched while the view still exists
        if (view != null) {
            // Detaches layout manager, adapter and scroll listeners so the recycler no longer
            // holds the adapter that is dropped below.
            binding.headerBinding.chipsRecyclerView.let { rec ->
                rec.layoutManager = null
                rec.adapter = null
                rec.clearOnScrollListeners()
            }
        }
        chipAdapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Sends the resume intent after a short delay
        lifecycleScope.launch {
            // Launched in the fragment's lifecycle scope, so the intent is skipped if that scope
            // is cancelled within 500 ms.
            delay(500)
            sendUserIntent(MyNewsEvent.ResumeEvent)
        }
    }

    override fun onStop() {
        super.onStop()
        // Makes the next render after a restart reselect the initial topic.
        firstLoad = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds this fragment as view and store renderer, tied to the view lifecycle rather than
        // the fragment's.
        viewModel.run {
            init(
                this@MyNewsFragment,
                viewLifecycleOwner.essentyLifecycle(),
            )
        }

        val navHostFragment = childFragmentManager
            .findFragmentById(MyNewsIdRes.frMyNewsNavHost) as NavHostFragment

        nestedNavController = navHostFragment.navController

        nestedNavController.run {
            navInflater.inflate(MyNewsNavigationRes.nested_mynews_flow)
                .let {
                    // The graph is set with empty arguments before any chip navigation, which
                    // targets destinations inside it.
                    setGraph(it, Bundle.EMPTY)
                }
        }
        showConsentDialog()
    }

    /**
     * Each observer gets its own subscription to the relay; disposing it stops delivery to that
     * observer only.
     */
    override fun events(observer: Observer<MyNewsEvent>): Disposable = eventRelay.subscribe(observer)
}
