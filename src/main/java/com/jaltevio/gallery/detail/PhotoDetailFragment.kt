/*
 * Shows the photos from the navigation arguments in a ViewPager2 at the given start position, with
 * a page counter that fades in and then out whenever the page changes or the navigation bar
 * reappears. A main-looper Handler hides the system bars three seconds after the view is created
 * or the window regains focus. The pages call back through VisibilityListener to show or hide the
 * bars and to report zoom. Listeners set on the activity's decor view are removed in
 * onDestroyView, and any pending hide is dropped in onDestroy.
 */
package com.jaltevio.gallery.detail

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import extensions.viewBinding
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.sharedui.OnBackPressedDelegate
import app.binding2.FragmentPhotoDetailBinding
import app.gallery.GalleryLayoutIds
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Displays photos full screen in a pager, with a page counter overlay and system bars
 * that hide automatically.
 */
class PhotoDetailFragment : BaseDetailFragment(GalleryLayoutIds.fragment_photo_detail),
    VisibilityListener {

    private val binding by viewBinding { FragmentPhotoDetailBinding.bind(it) }
    private val decorView: View by lazy { requireActivity().window.decorView }
    private val navArgs by navArgs<PhotoDetailFragmentArgs>()
    /**
     * Fades the counter in over 500 ms.
     */
    private val showAnimator by lazy {
        ObjectAnimator.ofFloat(
            binding.counterText,
            "alpha",
            0f,
            1f
        ).apply {
            duration = 500
        }
    }
    /**
     * Started together with showAnimator, it waits AUTO_HIDE_DELAY_MILLIS and then fades out over
     * 1000 ms, so the counter is fully shown at 0.5 s, stays until 3 s and is gone at 4 s.
     */
    private val hideAnimator by lazy {
        ObjectAnimator.ofFloat(
            binding.counterText,
            "alpha",
            1f,
            0f
        ).apply {
            duration = 1000
            startDelay = AUTO_HIDE_DELAY_MILLIS
        }
    }
    private val onBackPressedDelegate = OnBackPressedDelegate()
    /**
     * Null until onViewCreated copies the navigation argument array into it.
     */
    private var imageList: ArrayList<ImageContent>? = null

    /**
     * Every message hides the system bars, whatever its what value; this class only posts what 0.
     */
    private val hideHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(ignored: Message) {
            hideSystemBars()
        }
    }

    private fun startOverlayAnimators() {
        showAnimator.start()
        hideAnimator.start()
    }

    private fun cancelAutoHide() {
        hideHandler.removeMessages(0)
    }

    /**
     * Removing the pending message first keeps at most one hide queued, so each call restarts the
     * full three-second countdown.
     */
    private fun scheduleAutoHide() {
        cancelAutoHide()
        hideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY_MILLIS)
    }

    private fun buildPageTitle(position: Int): String {
        // Returns an empty string when the list is not set yet or holds no photos; otherwise the
        // position is shown 1-based, e.g. position 0 of 5 photos gives "Photo 1 of 5".
        val images = imageList ?: return ""
        if (images.isEmpty()) return ""
        return String.format(
            Locale.UK,
            "Photo %1\$d of %2\$d",
            position + 1,
            images.size
        )
    }

    private fun setupPager(imagesList: ArrayList<ImageContent>, position: Int) {
        // The fragment is passed both as the adapter's owner and as the VisibilityListener the
        // pages report to.
        val adapter = PhotoPagerAdapter(this, imagesList, this)
        binding.photoPager.adapter = adapter
        // false jumps straight to the start page without a smooth scroll; onViewCreated sets the
        // initial counter text before this call.
        binding.photoPager.setCurrentItem(position, false)
        binding.photoPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Each newly selected page updates the counter and replays the fade-in and fade-out.
            override fun onPageSelected(position: Int) {
                binding.counterText.text = buildPageTitle(position)
                startOverlayAnimators()
            }
        })
    }

    private fun setupSystemUi() {
        val windowInsetsController =
            WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorView.setOnApplyWindowInsetsListener { view, insets ->
                val defaultInsets = view.onApplyWindowInsets(insets)
                // Whenever the navigation bar becomes visible again, the counter is faded in anew.
                if (defaultInsets.isVisible(WindowInsets.Type.navigationBars())) {
                    startOverlayAnimators()
                }
                defaultInsets
            }
        } else {
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if ((visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    startOverlayAnimators()
                }
            }
        }
        // Starts with the bars shown; the hide already scheduled by onViewCreated takes them away
        // later.
        showSystemBars()
    }

    private fun observeWindowFocus(view: View){
        // Gaining focus restarts the hide countdown and losing it cancels the pending hide.
        view.viewTreeObserver?.addOnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) {
                scheduleAutoHide()
            } else {
                cancelAutoHide()
            }
        }
    }

    fun registerOnBackPressed(context: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        onBackPressedDelegate.register(context, lifecycle, onBackPressed)
    }

    /**
     * Disables paging and hides the page counter while the image is zoomed in.
     */
    override fun onScaleChanged(scale: Float) {
        // Any scale above 1 counts as zoomed, and swiping is turned off so drag gestures stay with
        // the image; a scale of exactly 1 or below restores paging and the counter.
        if (scale > 1.0) {
            binding.photoPager.isUserInputEnabled = false
            binding.counterText.visibility = View.GONE
        } else {
            binding.photoPager.isUserInputEnabled = true
            binding.counterText.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        // The decor view belongs to the activity and outlives this view, and its listeners touch
        // binding, so they are cleared with the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorView.setOnApplyWindowInsetsListener(null)
        } else {
            decorView.setOnSystemUiVisibilityChangeListener(null)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Drops a pending hide so the handler does not call hideSystemBars, which needs the
        // activity, after the fragment is gone.
        cancelAutoHide()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeWindowFocus(view)
        // Scheduled before setupSystemUi shows the bars, so they hide three seconds after the
        // screen opens.
        scheduleAutoHide()
        setupSystemUi()
        val position = navArgs.position
        imageList = navArgs.photos.toCollection(ArrayList())
        binding.counterText.text = buildPageTitle(position)
        // imageList was assigned two lines above, so the non-null assertion holds.
        setupPager(imageList!!, position)
        startOverlayAnimators()
        registerOnBackPressed(
            activity, lifecycle
        ) {
            // Back pops this screen off the back stack.
            findNavController().popBackStack()
        }
    }

    override fun showSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Lets content draw behind the bars; only the navigation bar is shown here, and the
            // status bar keeps its current state.
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            decorView.windowInsetsController?.show(WindowInsets.Type.navigationBars())
        } else {
            // Without HIDE_NAVIGATION the navigation bar shows, while FULLSCREEN keeps the status
            // bar hidden and the layout flags let content extend behind both.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    /**
     * Hides both the status and the navigation bars.
     */
    override fun hideSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            val windowInsetsController = decorView.windowInsetsController
            windowInsetsController?.let {
                // Hidden bars come back only temporarily after a swipe from the screen edge.
                it.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            windowInsetsController?.hide(WindowInsets.Type.systemBars())
        } else {
            // IMMERSIVE stops a plain touch from bringing the hidden navigation bar back; only an
            // edge swipe does.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    companion object {
        /**
         * 3000 ms, used both for the system bar hide and as the counter fade-out delay.
         */
        private val AUTO_HIDE_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(3)
    }

}
