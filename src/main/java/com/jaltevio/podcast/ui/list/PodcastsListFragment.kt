/*
 * Shows the episodes of one podcast item passed in the navigation arguments, sending user actions
 * to PodcastsListViewModel and drawing the states and effects it gets back. onViewCreated binds
 * the view model to this fragment, which is both the Observer2 of states through accept and the
 * Observable of actions through subscribe. An Empty state starts loadEpisodes, which sends fetch
 * actions. A ShowPodcastEpisodes state fills the adapter, and adapter clicks become
 * OnPodcastClicked actions. A StartPodcastPlayer effect then opens the single-podcast flow. The
 * back button publishes a podcasts_request result with the mini-player flag, and the listener for
 * that key disconnects the media browser when the flag is true.
 */
package com.jaltevio.podcast.ui.list

import podcast.adapter.PodcastAdapter
import podcast.adapter.PodcastViewItem
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.domain.check.Enabled
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import app.navigation2.NavFlow
import app.navigation2.FlowListener as ToFlowNavigatable
import app.podcast.ids.MediaBrowserController as MediaBrowserParentActivity
import com.jaltevio.podcast.R
import app.player2.PodcastsListBinding as FragmentPodcastsListBinding
import com.jaltevio.sharedui.view.GeneralErrorView
import config.teaser.FlavorConfig
import dagger.hilt.android.AndroidEntryPoint
import app.events.Observable
import app.events.Observer2
import ui.ext.setGone
import ui.ext.setVisible
import extensions.viewBinding
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.observer.Disposable
import app.observer.Observer
import app.podcast.Podcast
import app.content.repository.ContentRepository
import app.theme.res.AppColorRes
import relay.EventRelay
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.ui.widgets.EditRootBackNavigator
import app.ui.widgets.SnackbarUtils
import app.ui.widgets.ToolbarStyler

/**
 * Callers reach the view model in both directions through this class: states come in via accept,
 * and actions go out through eventSubject to whoever subscribes.
 */
@AndroidEntryPoint
class PodcastsListFragment :
    PodcastsListFragmentHiltBase(R.layout.fragment_podcasts_list),
    Observer2<PodcastListContract.State>,
    Observable<PodcastListAction>,
    GeneralErrorView.OnRefreshListener {

    private val binding by viewBinding(FragmentPodcastsListBinding::bind)

    /**
     * Created in setupViews. Code that runs before that uses safe calls, so it does nothing while
     * this is null.
     */
    private var adapter: PodcastAdapter? = null
    /**
     * Holds the coroutine that collects adapter clicks. Each new setup cancels the old one first,
     * so one click never sends two actions.
     */
    private var clickJob: Job? = null
    private val viewModel by viewModels<PodcastsListViewModel>()
    /**
     * Every dispatchEvent goes through this relay, and only observers added via subscribe receive
     * the actions.
     */
    private val eventSubject = EventRelay<PodcastListAction>()
    private var cornerRadius: Int = 0
    /**
     * Set in setupViews before that method calls bindImage. bindImage reads it for any non-empty
     * image URL, so calling it earlier would throw.
     */
    private lateinit var roundedCorners: RoundedCornersTransformation

    @Inject lateinit var flavorConfig: FlavorConfig

    @Inject lateinit var networkChecker: Enabled

    private val navArgs: PodcastsListFragmentArgs by navArgs()

    /**
     * Called first by showLoading and showContent. Both then set the error view type again right
     * after this.
     */
    private fun showOfflineIfNeeded() {
        if (!networkChecker.isEnabled()) {
            showEmptyState()
        }
    }

    companion object {
        /**
         * Puts the topic key, which may be null, under args_topic_key in a fresh arguments bundle.
         */
        fun newInstance(topicKey: String?): PodcastsListFragment {
            return PodcastsListFragment().apply {
                arguments = Bundle().apply {
                    putString("args_topic_key", topicKey)
                }
            }
        }
    }

    /**
     * Sends UnregisterCallback before super.onDestroy, while requireActivity still returns the
     * host, so the view model can drop its media controller callback.
     */
    override fun onDestroy() {
        val mediaController = MediaControllerCompat.getMediaController(requireActivity())
        dispatchEvent(PodcastListAction.UnregisterCallback(mediaController))
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back button goes through finishWithResult, so the caller always gets the mini-player
        // flag before the pop.
        ToolbarStyler.setupBackButton(binding.toolbar) { finishWithResult() }
        // Binding happens before setupViews and registerResultListener, so the view model is
        // subscribed before any later action is sent.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        setupReviewFlow()
        setupViews(view)
        registerResultListener()
        binding.errorView.setOnRefreshListener(this)
    }

    /**
     * Only a recreated fragment (saved state not null) restores the media browser connection. The
     * host activity must implement MediaBrowserParentActivity or the cast throws.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            viewModel.restoreConnection(
                (activity as MediaBrowserParentActivity).getMediaBrowser(),
                (activity as MediaBrowserParentActivity).onConnected()
            )
        }
    }

    /**
     * Gives one EpisodeItem per episode, in order, then one spacing item. For example, 3 episodes
     * give 4 items, and an empty list gives only the spacing item.
     */
    private fun buildListItems(episodesList: List<Podcast.Episode>): List<PodcastViewItem> = mutableListOf<PodcastViewItem>().apply {
        episodesList.forEach { episode ->
            add(PodcastViewItem.EpisodeItem(content = episode))
        }
        // Trailing spacing item after the episodes
        add(PodcastViewItem.BottomSpacingItem)
    }

    override fun subscribe(observer: Observer<PodcastListAction>): Disposable = eventSubject.subscribe(observer)

    fun dispatchEvent(event: PodcastListAction) {
        eventSubject.onNext(event)
    }

    /**
     * Sends the host's package name so the view model can build a Play Store intent.
     */
    private fun dispatchUpdateEvent() {
        val packageName = requireActivity().packageName
        dispatchEvent(PodcastListAction.RetrievePlayStoreIntent(packageName))
    }

    private fun onUpdateConfirmed(dialog: DialogInterface, which: Int) {
        dispatchUpdateEvent()
    }

    private fun onUpdateDismissed(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    /**
     * Publishes on the activity's fragment manager under the same key that registerResultListener
     * watches, and does so before popping, so the result is set when the back stack changes.
     */
    private fun finishWithResult() {
        requireActivity().supportFragmentManager.setFragmentResult(
            "podcasts_request",
            bundleOf("podcasts_result" to navArgs.isMiniPlayerVisible)
        )
        findNavController().popBackStack()
    }

    private fun startActivityIntent(intent: Intent) {
        requireActivity().startActivity(intent)
    }

    /**
     * A null or empty URL shows the bundled ic_podcast icon centred on a surface-variant
     * background. Any other URL clears the background, shows a surface-variant colour placeholder
     * and lets Glide load the image with rounded corners into the header.
     */
    private fun bindImage(imageUrl: String?) {
        val placeholderDrawable = ColorDrawable(
            ContextCompat.getColor(requireActivity(), AppColorRes.colorSurfaceVariant)
        )
        if (imageUrl.isNullOrEmpty()) {
            binding.headerBinding.headerImage.setImageDrawable(
                AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_podcast)
            )

            binding.headerBinding.headerImage.setBackgroundColor(
                ContextCompat.getColor(requireContext(), AppColorRes.colorSurfaceVariant)
            )

            binding.headerBinding.headerImage.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            binding.headerBinding.headerImage.setImageDrawable(placeholderDrawable)
            binding.headerBinding.headerImage.background = null
            binding.headerBinding.headerImage.scaleType = ImageView.ScaleType.FIT_XY

            // Load the actual image
            Glide.with(requireActivity())
                .load(imageUrl)
                .placeholder(placeholderDrawable)
                .transform(roundedCorners)
                .into(binding.headerBinding.headerImage)
        }
    }

    @Inject lateinit var contentRepository: ContentRepository

    /**
     * The collection runs in the view lifecycle scope, so it stops when the view is destroyed. A
     * null adapter leaves clickJob null.
     */
    private fun setupClickListeners() {
        clickJob?.cancel()
        clickJob = adapter?.clicks
            ?.onEach { teaser ->
                dispatchEvent(PodcastListAction.OnPodcastClicked(teaser.podcastModel, navArgs.podcastShowId))
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Shows loading first. When online, it asks for the episodes before sending the episode setup
     * data. When online it needs navArgs.mediaDescription and its mediaId to be non-null, or the
     * !! throws.
     */
    private fun loadEpisodes() {
        showLoading()
        val mediaDescription = navArgs.mediaDescription
        val mediaBrowser = (activity as MediaBrowserParentActivity).getMediaBrowser()

        if (networkChecker.isEnabled()) {
            dispatchEvent(PodcastListAction.GetPodcastEpisodes(mediaDescription?.mediaId!!))
            dispatchEvent(PodcastListAction.SetupEpisodeData(mediaBrowser, mediaDescription))
        } else {
            showEmptyState()
        }
    }

    /**
     * Tied to viewLifecycleOwner, so the listener is removed when the view is destroyed and added
     * again on the next onViewCreated.
     */
    private fun registerResultListener() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "podcasts_request",
            viewLifecycleOwner
        ) { requestKey, bundle ->
            onResultReceived(requestKey, bundle)
        }
    }

    private fun onResultReceived(requestKey: String, bundle: Bundle) {
        // getBoolean returns false when the key is missing, so a bundle without the flag leaves
        // the connection alone.
        val podcastsResult = bundle.getBoolean("podcasts_result")
        if (podcastsResult) {
            (activity as MediaBrowserParentActivity).disconnect()
        }
    }

    /**
     * Sets the system bar to the primary-only colour of the host activity.
     */
    private fun setupReviewFlow() {
        EditRootBackNavigator.applySystemBarColor(
            requireActivity(),
            EditRootBackNavigator.SystemBarColor.PrimaryOnly(requireActivity())
        )
    }

    /**
     * The corner radius comes from a dimension resource in pixels, with zero margin, applied to
     * all four corners. The header title, subtitle and image are filled only when a media
     * description was passed.
     */
    private fun setupViews(view: View) {
        cornerRadius = resources.getDimensionPixelSize(R.dimen.podcast_image_rounded_corners)
        roundedCorners = RoundedCornersTransformation(
            cornerRadius,
            0,
            RoundedCornersTransformation.CornerType.ALL
        )
        adapter = PodcastAdapter(viewLifecycleOwner, flavorConfig, networkChecker)
        binding.rvPodcastsList.adapter = adapter
        binding.rvPodcastsList.layoutManager = LinearLayoutManager(view.context)
        if (navArgs.mediaDescription != null) {
            binding.headingText.text = getString(R.string.label_episodes)
            binding.headerBinding.subtitleText.text = navArgs.mediaDescription?.title
            bindImage(navArgs.mediaDescription?.iconUri?.toString())
        }
    }

    /**
     * A retry from the error view runs the same load path as an Empty state.
     */
    override fun onRefresh() {
        loadEpisodes()
    }

    private fun showLoading() {
        showOfflineIfNeeded()
        // Hides the list behind the error view. showEmptyState and showContent differ only in the
        // type they pass and in list visibility.
        binding.errorView.showErrorType(0)
        binding.rvPodcastsList.setGone()
    }

    private fun showEmptyState() {
        binding.errorView.showErrorType(4)
        binding.rvPodcastsList.setGone()
    }

    private fun showContent() {
        showOfflineIfNeeded()
        binding.errorView.showErrorType(-1)
        binding.rvPodcastsList.setVisible()
    }

    private fun showPaymentRequired() {
        // The Initial state shows only this long toast; the view stays as it was.
        Toast.makeText(activity, "PAYMENT IS REQUIRED", Toast.LENGTH_LONG).show()
    }

    /**
     * The list is shown, then showLoading hides it again before the new items go in.
     * notifyDataSetChanged redraws all rows. Click collection is restarted for the adapter that is
     * now in place.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showEpisodes(episodesList: List<Podcast.Episode>) {
        binding.errorView.showErrorType(-1)
        binding.rvPodcastsList.setVisible()

        (binding.rvPodcastsList.adapter as? PodcastAdapter)?.let { adapter ->
            showLoading() // Show loading state
            adapter.submitItems(buildListItems(episodesList)) // Submit new items
            adapter.notifyDataSetChanged()
        }

        setupClickListeners()

        // accept calls this only with a non-empty list, so in that flow the else branch runs. For
        // example, 2 episodes give 3 items, and the list reappears about 1000 ms later.
        if (episodesList.isEmpty()) {
            binding.errorView.showErrorType(5)
        } else {
            // The posted callback is never cancelled, so it can run after the view is gone;
            // hideLoadingDelayed checks for that.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    hideLoadingDelayed()
                },
                1_000L
            )
        }
    }

    private fun hideLoadingDelayed() {
        // view is null once the view is destroyed, and touching binding then would fail, so the
        // delayed call does nothing in that case.
        if (view != null) {
            binding.errorView.showErrorType(-1)
            binding.rvPodcastsList.setVisible()
        }
    }

    /**
     * Does nothing if the host is not a SnackbarListener. If it is, a null message throws on the
     * !!.
     */
    private fun showSnackBar(snackBarError: String?) {
        (activity as? SnackbarUtils.SnackbarListener)?.showInfo(snackBarError!!) ?: return
    }

    /**
     * The positive button sends the Play Store intent request. The negative button only cancels
     * the dialog.
     */
    private fun showUpdateDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.podcast_update_app_dialog_title)
            .setPositiveButton(R.string.podcast_update_app_dialog_positive_btn) { dialog, which ->
                onUpdateConfirmed(dialog, which)
            }
            .setNegativeButton(R.string.podcast_update_app_dialog_negative_btn) { dialog, which ->
                onUpdateDismissed(dialog, which)
            }

        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun openPlayer(mediaDescription: MediaDescriptionCompat?, showId: String, duration: Int, publishedDate: String, isExplicit: Boolean) {
        // Returns early while the activity is finishing. The mini-player flag is whether the media
        // browser is connected right now, and the last three values are passed by position.
        if (requireActivity().isFinishing) return
        val mediaBrowser = (requireActivity() as MediaBrowserParentActivity).isConnected()
        (requireActivity() as ToFlowNavigatable).navigate(NavFlow.SinglePodcastFlow(openedFromCard = true, isMiniPlayerVisible = mediaBrowser, mediaDescription = mediaDescription, podcastShowId = showId, duration, publishedDate, isExplicit))
    }

    /**
     * Idle, OpenEpisodeScreen, ShowPodcasts and ShowAllPodcasts change nothing here. An Error
     * state shows the empty view only when it carries a throwable.
     */
    override fun accept(model: PodcastListContract.State) {
        when (model) {
            PodcastListContract.State.Idle -> {
            }
            PodcastListContract.State.Loading -> showLoading()
            is PodcastListContract.State.Error -> {
                model.throwable?.let {
                    showEmptyState()
                }
            }
            PodcastListContract.State.Refreshing -> showContent()
            PodcastListContract.State.Initial -> showPaymentRequired()
            is PodcastListContract.State.OpenEpisodeScreen -> {
            }
            is PodcastListContract.State.ShowPodcasts -> {
            }
            // An Empty state starts the fetch rather than showing an empty screen.
            PodcastListContract.State.Empty -> loadEpisodes()
            is PodcastListContract.State.ShowAllPodcasts -> {
            }
            is PodcastListContract.State.ShowPodcastEpisodes -> {
                val episodes = model.episodes
                // An empty episode list keeps the loading view instead of showing an empty list.
                if (episodes.isEmpty()) {
                    showLoading()
                } else {
                    showEpisodes(episodes)
                }
            }
        }
    }

    /**
     * StartPodcastPlayer, Dismiss, NavigateUp, SnackBarError and LaunchIntent act here.
     * ShowLoading and the episode-screen effects are ignored.
     */
    fun handleSideEffect(sideEffect: PodcastListContract.Effect) {
        when (sideEffect) {
            is PodcastListContract.Effect.StartPodcastPlayer -> {
                openPlayer(sideEffect.mediaDescription, sideEffect.showId, sideEffect.duration, sideEffect.publishedDate, sideEffect.isExplicit)
            }

            PodcastListContract.Effect.Dismiss -> {
                // Dismiss sends an app-wide broadcast with the refresh action so that any
                // registered receiver can reload.
                val refreshIntent = Intent("com.jaltevio.podcasts.ACTION_REFRESH")
                requireActivity().sendBroadcast(refreshIntent)
            }

            // NavigateUp only restarts click collection; it does not change the back stack.
            PodcastListContract.Effect.NavigateUp -> setupClickListeners()
            PodcastListContract.Effect.ShowLoading -> {
            }
            is PodcastListContract.Effect.SnackBarError -> showSnackBar(sideEffect.error)
            is PodcastListContract.Effect.LaunchIntent -> startActivityIntent(sideEffect.intent)
            is PodcastListContract.Effect.OpenPodcastEpisodes -> {
            }
            is PodcastListContract.Effect.SetEpisodeScreenData -> {
            }
            is PodcastListContract.Effect.OpenEpisodeScreen -> {
            }
        }
    }
}
