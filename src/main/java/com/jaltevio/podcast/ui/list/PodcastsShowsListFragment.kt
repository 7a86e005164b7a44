/*
 * Shows a grid of podcast shows, turns view-model states into view changes, and sends user actions
 * back as PodcastListAction events. The fragment is both an Observer2 of
 * PodcastListContract.State, rendered in accept, and an Observable of actions, which it emits
 * through an EventRelay; both roles are handed to the view model via attach in onViewCreated. Side
 * effects arrive separately in handleSideEffect and lead to navigation, broadcasts, snackbars or
 * started intents. Loading, empty and content modes share the error view and the recycler,
 * switching the recycler between gone and visible. Adapter clicks are collected into clickJob,
 * which is cancelled before it is re-collected so collectors do not stack up.
 */
package com.jaltevio.podcast.ui.list

import podcast.adapter.PodcastShowsAdapter
import podcast.adapter.PodcastViewItem
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import app.podcast.ids.MediaBrowserController as MediaBrowserParentActivity
import com.jaltevio.podcast.R
import app.player2.ShowsListBinding as FragmentPodcastsShowsListBinding
import com.jaltevio.sharedui.view.GeneralErrorView
import config.teaser.FlavorConfig
import app.events.Observable
import app.events.Observer2
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger
import app.navigation2.NavFlow
import app.domain.check.Enabled
import app.observer.Disposable
import app.observer.Observer
import app.podcast.Podcast
import com.arkivanov.mvikotlin.utils.internal.ensureNeverFrozen
import relay.EventRelay
import ui.ext.setGone
import ui.ext.setVisible
import extensions.viewBinding
import app.ui.widgets.EditRootBackNavigator
import app.ui.widgets.SnackbarUtils

/**
 * The layout id passed to the Hilt base is the one the view binding below binds against.
 */
class PodcastsShowsListFragment :
    PodcastsShowsListFragmentHiltBase(
        R.layout.fragment_podcasts_shows_list
    ), Observer2<PodcastListContract.State>, Observable<PodcastListAction>,
    GeneralErrorView.OnRefreshListener {

    private val binding by viewBinding(FragmentPodcastsShowsListBinding::bind)
    private val viewModel: PodcastsShowsListViewModel by viewModels()

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var networkChecker: Enabled

    private var adapter: PodcastShowsAdapter? = null

    private var clickJob: Job? = null

    /**
     * Every action passed to sendEvent reaches each observer registered through subscribe.
     */
    private val eventSubject = EventRelay<PodcastListAction>()

    init {
        // Makes any later attempt to freeze this instance fail, as required by the MVIKotlin
        // utilities it uses.
        ensureNeverFrozen()
    }

    fun sendEvent(event: PodcastListAction) {
        eventSubject.onNext(event)
    }

    /**
     * Maps each state to a view mode. An Error renders the empty state only when it carries a
     * throwable. Empty starts a new request. ShowAllPodcasts with no shows shows loading, and with
     * one or more shows renders them.
     */
    override fun accept(model: PodcastListContract.State) {
        when (model) {
            PodcastListContract.State.Idle -> Unit
            PodcastListContract.State.Loading -> showLoading()
            is PodcastListContract.State.Error -> model.throwable?.let {
                showEmptyState()
            }

            PodcastListContract.State.Refreshing -> showContent()
            PodcastListContract.State.Initial -> {
                showPaymentRequired()
            }

            is PodcastListContract.State.ShowPodcasts -> {
            }

            PodcastListContract.State.Empty -> {
                requestShows()
            }

            is PodcastListContract.State.ShowAllPodcasts -> {
                when {
                    model.podcasts.isEmpty() -> showLoading()
                    else -> showPodcasts(model.podcasts)
                }
            }

            is PodcastListContract.State.ShowPodcastEpisodes -> {}
            else -> Unit
        }
    }

    /**
     * Sent before super.onDestroy so subscribers still receive the unregister request with the
     * activity's current media controller, which may be null.
     */
    override fun onDestroy() {
        sendEvent(
            PodcastListAction.UnregisterCallback(
                MediaControllerCompat.getMediaController(requireActivity())
            )
        )
        super.onDestroy()
    }

    /**
     * attach runs first so state delivery starts with the view. bindViews creates the adapter,
     * which setupClickListeners later relies on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.attach(this, viewLifecycleOwner.essentyLifecycle())

        initMediaCallbacks()
        bindViews(view)
        registerResultListener()
        binding.errorView.setOnRefreshListener(this)
    }

    /**
     * Rebinds the media browser only when state is being restored. A host activity that is not a
     * MediaBrowserParentActivity makes the cast throw.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            viewModel.bindMediaBrowser(
                (activity as MediaBrowserParentActivity).getMediaBrowser(),
                (activity as MediaBrowserParentActivity).onConnected()
            )
        }
    }

    /**
     * Shows the empty state when the network check fails. showLoading and showContent call it
     * before setting their own error type.
     */
    private fun checkNetwork() {
        if (!networkChecker.isEnabled()) {
            showEmptyState()
        }
    }

    override fun subscribe(observer: Observer<PodcastListAction>): Disposable =
        eventSubject.subscribe(observer)

    /**
     * Reached from the update dialog's positive button. It passes this app's package name so the
     * view model can build a store intent.
     */
    private fun openAppUpdate() {
        val pack = requireActivity().packageName
        sendEvent(PodcastListAction.RetrievePlayStoreIntent(pack))
    }

    /**
     * Despite its name, this only applies the primary-only system bar colour to the activity.
     */
    private fun initMediaCallbacks() {
        EditRootBackNavigator.applySystemBarColor(
            requireActivity(),
            EditRootBackNavigator.SystemBarColor.PrimaryOnly(requireActivity())
        )
    }

    private fun bindViews(view: View) {
        binding.headingText.text = resources.getString(R.string.label_shows)
        binding.headerBinding.tvTitle.text = resources.getString(R.string.queue_title)
        binding.headerBinding.ivIcon.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_podcast
            )
        )
        // Two-line subtitle: the header label, a newline, then the flavour's title.
        binding.headerBinding.tvSubtitle.text =
            "${getString(R.string.label_podcast_header)}\n${flavorConfig.title}"

        setAdapter(view)
    }

    /**
     * Listens on the activity's fragment manager, tied to the view lifecycle. The media browser is
     * disconnected only when the bundle holds RESULT_KEY as true; a missing key reads as false.
     */
    private fun registerResultListener() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            PODCASTS_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, bundle ->
            if (bundle.getBoolean(RESULT_KEY)) {
                (activity as MediaBrowserParentActivity).disconnect()
            }
        }
    }

    private fun setAdapter(view: View) {
        adapter = PodcastShowsAdapter(
            viewLifecycleOwner,
            flavorConfig,
            networkChecker
        )

        binding.rvPodcastsShowsList.adapter = adapter
        // The span count comes from an integer resource, so the number of columns can differ by
        // configuration.
        binding.rvPodcastsShowsList.layoutManager = GridLayoutManager(
            view.context,
            resources.getInteger(R.integer.podcast_content_span_size)
        )

        // Collected in the fragment's lifecycleScope, not the view's, so collection continues
        // until the fragment is destroyed or the collector is replaced. A click item without a
        // show model throws.
        clickJob = adapter?.clickFlow?.onEach {
            sendEvent(PodcastListAction.OnPodcastShowClicked(it.podcastShowModel!!))
        }?.launchIn(lifecycleScope)
    }

    /**
     * Re-collects clicks only while the activity has a media controller. Cancelling the old job
     * first keeps one click from producing two OnPodcastShowClicked events. It requires setAdapter
     * to have run.
     */
    private fun setupClickListeners() {
        if (MediaControllerCompat.getMediaController(requireActivity()) != null) {
            clickJob?.cancel()
            clickJob = adapter!!.clickFlow.onEach {
                sendEvent(PodcastListAction.OnPodcastShowClicked(it.podcastShowModel!!))
            }.launchIn(lifecycleScope)
        }
    }

    /**
     * Does nothing if the activity is finishing. Mini-player visibility is read from the
     * connection state at the moment of the call.
     */
    private fun startPlayback(mediaDescription: MediaDescriptionCompat?, showId: String) {
        val activity = requireActivity()
        if (activity.isFinishing) return

        navigateToFlow(
            NavFlow.SingleEpisodeFlow(
                openedFromCard = true,
                isMiniPlayerVisible = (activity as MediaBrowserParentActivity).isConnected(),
                mediaDescription = mediaDescription,
                podcastShowId = showId
            )
        )
    }

    //Adapters and Rendering Data
    private fun mapShowsToItems(showsList: List<Podcast>): List<PodcastViewItem> {

        Logger.instance.debug("podcast list size :   ${showsList.size}")

        // One show item per show plus a trailing spacing item: three shows give four items, and no
        // shows give one.
        return showsList.map { show ->
            PodcastViewItem.PodcastShowItem(show)
        }.toMutableList<PodcastViewItem>().apply {
            add(PodcastViewItem.BottomSpacingItem)
        }
    }

    /**
     * Shows loading first, then either asks for data or, when offline, falls back to the empty
     * state.
     */
    private fun requestShows() {
        showLoading()
        when {
            networkChecker.isEnabled() -> sendEvent(PodcastListAction.GetPodcastData)
            else -> showEmptyState()
        }
    }

    private fun showLoading() {
        checkNetwork()
        binding.errorView.showErrorType(0)
        binding.rvPodcastsShowsList.setGone()
    }

    private fun showEmptyState() {
        binding.errorView.showErrorType(4)
        binding.rvPodcastsShowsList.setGone()
    }

    private fun showContent() {
        checkNetwork()
        binding.errorView.showErrorType(-1)
        binding.rvPodcastsShowsList.setVisible()
    }

    private fun showPaymentRequired() {
        Toast.makeText(activity, "PAYMENT IS REQUIRED", Toast.LENGTH_LONG).show()
    }

    /**
     * Replaces all adapter items and redraws the whole list. The safe cast makes this a no-op if
     * the recycler holds no PodcastShowsAdapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showPodcasts(podcastsList: List<Podcast>?) {
        binding.errorView.showErrorType(-1)
        binding.rvPodcastsShowsList.setVisible()

        val adapter = binding.rvPodcastsShowsList.adapter as? PodcastShowsAdapter

        adapter?.run {
            setItems(mapShowsToItems(podcastsList!!))
            notifyDataSetChanged()
        }
        // An empty list leaves the recycler visible but switches the error view to type 5.
        if (podcastsList.isNullOrEmpty()) binding.errorView.showErrorType(5)
        // Runs after every render so clicks are collected again under the current media
        // controller.
        setupClickListeners()
    }

    /**
     * Does nothing unless the host activity implements SnackbarListener.
     */
    private fun showSnackBar(snackBarError: String?) {
        (activity as? SnackbarUtils.SnackbarListener)?.showInfo(snackBarError!!)
    }

    /**
     * The positive button starts the store-intent request. The negative button only cancels the
     * dialog.
     */
    private fun showUpdateAppDialog() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.podcast_update_app_dialog_title)
            .setPositiveButton(R.string.podcast_update_app_dialog_positive_btn) { _, _ ->
                openAppUpdate()
            }
            .setNegativeButton(R.string.podcast_update_app_dialog_negative_btn) { dialog, _ ->
                dialog.cancel()
            }
            .create()
            .show()
    }

    //Events
    override fun onRefresh() {
        // A refresh from the error view follows the same path as the Empty state.
        requestShows()
    }

    /**
     * Keys for the fragment-result exchange read in registerResultListener.
     */
    companion object {
        private const val PODCASTS_REQUEST_KEY = "podcasts_request"
        private const val RESULT_KEY = "podcasts_result"
    }

    /**
     * Effects with empty branches are consumed without any view change. NavigateUp only
     * re-registers click collection.
     */
    fun handleSideEffect(sideEffect: PodcastListContract.Effect) {
        when (sideEffect) {
            is PodcastListContract.Effect.StartPodcastPlayer -> {}
            PodcastListContract.Effect.Dismiss -> {
                // An implicit broadcast that reaches any receiver registered for this action.
                val refresh = Intent("com.jaltevio.podcasts.ACTION_REFRESH")
                requireActivity().sendBroadcast(refresh)
            }

            PodcastListContract.Effect.NavigateUp -> setupClickListeners()
            PodcastListContract.Effect.ShowLoading -> {}
            is PodcastListContract.Effect.SnackBarError -> showSnackBar(sideEffect.error)
            is PodcastListContract.Effect.LaunchIntent -> startIntent(sideEffect.intent)
            is PodcastListContract.Effect.OpenPodcastEpisodes -> startPlayback(
                sideEffect.mediaDescription,
                sideEffect.showId
            )

            is PodcastListContract.Effect.SetEpisodeScreenData -> {}
            else -> {}
        }
    }

    /**
     * Launched from the host activity. If no activity can handle the intent, startActivity throws
     * ActivityNotFoundException.
     */
    private fun startIntent(intent: Intent) {
        requireActivity().startActivity(intent)
    }
}
