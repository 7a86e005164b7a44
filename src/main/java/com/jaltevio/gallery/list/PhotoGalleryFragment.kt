/*
 * Lists gallery images in a vertical RecyclerView and serves as both the view and the event source
 * for PhotoGalleryViewModel in an MVI loop. User actions and load requests go out through an event
 * relay to observers attached by subscribe. States come back through render, and one-time effects
 * through handleSideEffect. An Idle state triggers a load with the content and topic name from the
 * navigation arguments. A Loaded state fills the adapter, and an OpenPhotoDetails effect opens the
 * detail screen. The window is put into an edge-to-edge style with a dim status bar when the view
 * is created, and restored when the view is destroyed.
 */
package com.jaltevio.gallery.list

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.gallery.GalleryLayoutIds
import logging.Logger
import mvi.Observable as ObservableSource
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import app.navigation2.navigateSafely
import app.observer.Disposable
import app.observer.Observer
import relay.EventRelay
import relay.RelayFactory
import app.systembars.SystemBarsHelper
import app.util.isDarkTheme
import app.theme.res.AppColorRes
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.domain.model.content.ImageContent
import app.binding2.FragmentPhotoGalleryBinding
import com.jaltevio.gallery.list.PhotoGalleryContract.PhotoGalleryEffect
import com.jaltevio.gallery.list.PhotoGalleryContract.PhotoGalleryState
import image.PlaceholderProvider
import javax.inject.Inject
import extensions.viewBinding

class PhotoGalleryFragment : BaseGalleryFragment(GalleryLayoutIds.fragment_photo_gallery), ItemListener, ViewRenderer<PhotoGalleryState>, ObservableSource<GalleryAction> {

    @Inject
    internal lateinit var placeholderProvider: PlaceholderProvider

    private lateinit var photoGalleryAdapter: PhotoGalleryAdapter
    private val viewModel by viewModels<PhotoGalleryViewModel>()
    private val binding by viewBinding(FragmentPhotoGalleryBinding::bind)
    private val navArgs by navArgs<PhotoGalleryFragmentArgs>()
    /**
     * Every GalleryAction from sendEvent goes to the observers that subscribe attaches to this
     * relay.
     */
    private val events: EventRelay<GalleryAction> = RelayFactory.create()
    /**
     * Resolved on first use, which needs an attached activity; requireActivity throws otherwise.
     */
    val window: Window by lazy { requireActivity().window }

    fun sendEvent(event: GalleryAction) {
        events.onNext(event)
    }

    private fun navigateToDetail(
        imagePosition: Int,
        images: Array<ImageContent>,
    ) {
        // With an empty array, no navigation happens at all.
        if (images.count() == 0) return
        findNavController()
            .navigateSafely(PhotoGalleryFragmentDirections.actionToPhotoDetail(imagePosition, images))
    }

    /**
     * Undoes setImmersiveMode: the surface colour comes back, the content fits the system windows
     * again, and status bar icons are light-styled only in a light theme.
     */
    private fun restoreWindowStyle() {
        SystemBarsHelper.setStatusBarColor(requireActivity(), AppColorRes.colorSurface)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, true)
        } else {
            // Before R, the whole flag set is replaced with LAYOUT_STABLE alone. This clears the
            // fullscreen and hide-navigation layout flags that setImmersiveMode added.
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            )
        }
        SystemBarsHelper.changeStatusBarColor(window, isLightStatusBar = !requireActivity().isDarkTheme())
    }

    private fun submitImages(images: ArrayDeque<ImageContent>) {
        photoGalleryAdapter.setImages(images)
    }

    /**
     * The adapter gets this fragment as its item listener, so row clicks come back to onItemClick.
     */
    private fun setupRecyclerView(placeholderProvider: PlaceholderProvider) {
        photoGalleryAdapter = PhotoGalleryAdapter(this, placeholderProvider)
        binding.photoGalleryList.layoutManager = LinearLayoutManager(requireContext())
        binding.photoGalleryList.adapter = photoGalleryAdapter
    }

    /**
     * Sets a 40% black status bar with light icons and lets content draw behind the system bars,
     * through WindowCompat on R and later and through layout flags before that.
     */
    private fun setImmersiveMode() {
        SystemBarsHelper.setStatusBarColor(requireActivity(), AppColorRes.black_40p)
        SystemBarsHelper.changeStatusBarColor(window, isLightStatusBar = false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        } else {
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                )
        }
    }

    override fun render(model: PhotoGalleryState) {
        when (model) {
            is PhotoGalleryState.Idle -> sendEvent(GalleryAction.LoadImages(navArgs.content, navArgs.topicName))
            PhotoGalleryState.Loading -> Unit
            is PhotoGalleryState.Loaded -> submitImages(model.images)
            is PhotoGalleryState.Failed -> Logger.e(model.error, "Could not load gallery content type from DB!")
        }
    }

    fun handleSideEffect(sideEffect: PhotoGalleryEffect) {
        when (sideEffect) {
            is PhotoGalleryEffect.OpenPhotoDetails -> navigateToDetail(sideEffect.position, sideEffect.imagesArray)
        }
    }

    /**
     * Only the position goes out here. Navigation waits until an OpenPhotoDetails effect arrives.
     */
    override fun onItemClick(view: View, position: Int) = sendEvent(GalleryAction.RetrieveContentImages(position))

    override fun onDestroyView() {
        // Runs on every view teardown, so the next screen gets the normal window style back.
        restoreWindowStyle()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setImmersiveMode()
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        setupRecyclerView(placeholderProvider)
    }

    override fun subscribe(observer: Observer<GalleryAction>): Disposable = events.subscribe(observer)
}
