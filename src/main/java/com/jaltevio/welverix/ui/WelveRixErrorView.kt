/*
 * Shows one of three states over its area: hidden, a loading animation with loading text, or an
 * error message with a retry button. Every state change goes through the errorType property, whose
 * setter re-renders the view on each assignment, and applyErrorType is the public way to set it.
 * Pressing retry switches to loading and then notifies the registered OnTryAgainListener, which
 * reports the outcome by calling applyErrorType again. The view starts hidden.
 */
package com.jaltevio.welverix.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.WelveRixErrorBinding
import range.HttpStatusRange
import lottie.LottieAssets
import lottie.LottieColorRule
import lottie.LottiePlayerColorRule
import lottie.LottieRangeColorRule
import welverix.R
import app.theme.res.AppColorRes
import extensions.applyLottieAssets

/**
 * JvmOverloads generates the one- to four-argument constructors, so the view can be inflated from
 * XML and built from Java. The four-argument FrameLayout constructor it delegates to requires API
 * level 21.
 */
class WelveRixErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * When this is null, a retry press only switches to the loading state and notifies no one.
     */
    private var onTryAgainListener: OnTryAgainListener? = null

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    fun setOnTryAgainListener(listener: OnTryAgainListener?) {
        onTryAgainListener = listener
    }

    /**
     * These are the only valid values for errorType; any other int makes the setter throw.
     */
    companion object {
        const val LOADING = 0
        const val ERROR = 1
        const val NOT_SHOWN = -1
    }

    /**
     * Inflated without a parent, so the root gets attached by addView in init with default
     * FrameLayout layout parameters. Any layout attributes declared on the root element are not
     * applied.
     */
    private val binding: WelveRixErrorBinding = WelveRixErrorBinding.inflate(
        LayoutInflater.from(context))

    /**
     * The initializer writes the backing field without running the setter, so init must call
     * applyErrorType to render the starting state. This property must stay declared after binding,
     * because initializers and init blocks run in source order and the setter uses binding.
     */
    private var errorType: Int = NOT_SHOWN
        set(value) {
            field = value
            // This runs on every assignment, even when the value is unchanged, so applying LOADING
            // again rebuilds and re-applies the animation assets.
            updateForErrorType()
        }
    init {
        addView(binding.root)

        // Renders NOT_SHOWN, which leaves this view GONE until a caller applies another state.
        applyErrorType(errorType)
    }

    /**
     * Invoked from the retry button's click handler on the UI thread, after the view has already
     * switched to LOADING.
     */
    interface OnTryAgainListener {
        fun onTryAgain()
    }

    private fun retry() {
        // LOADING is applied before notifying, so a listener that synchronously calls
        // applyErrorType with ERROR or NOT_SHOWN has the final say. Swapping these two lines would
        // let LOADING overwrite that result.
        applyErrorType(LOADING)
        onTryAgainListener?.onTryAgain()
    }

    private fun showErrorState() {
        // The container may still be GONE from an earlier NOT_SHOWN, so its visibility is restored
        // here as well as the children's.
        visibility = VISIBLE

        with(binding) {
            contentLayout.visibility = View.VISIBLE
            loadingAnimation.visibility = View.GONE
            errorTitle.text = resources.getString(R.string.error_title)
            errorDescription.text = resources.getString(R.string.error_description)
            tryAgainButton.apply {
                visibility = VISIBLE
                // Each call sets a new click listener that replaces the previous one, so repeated
                // errors never stack handlers.
                setOnClickListener {
                    retry()
                }
            }
        }
    }

    private fun hideError() {
        // Only the container is hidden. The children keep the visibility and text from the last
        // shown state until the next state resets them.
        visibility = GONE
    }

    private fun showLoadingState() {
        visibility = VISIBLE

        // The assets are rebuilt and applied each time loading is entered, before the children are
        // switched, so the animation carries the current color rules when it becomes visible.
        binding.loadingAnimation.applyLottieAssets(
            R.raw.news_digest_loading_lottie_animation,
            buildLottieAssets()
        )

        with(binding) {
            contentLayout.visibility = View.GONE
            loadingAnimation.visibility = View.VISIBLE
            errorTitle.text = resources.getString(R.string.loading_title)
            errorDescription.text = resources.getString(R.string.loading_description)
            // Hiding the button prevents another retry while this one is in progress.
            tryAgainButton.visibility = View.GONE
        }
    }

    /**
     * Returns a new LottieAssets on each call, grouping color overrides into plain, player and
     * range rules. Each rule names key path segments as strings and a color taken from this
     * module's R.color resources or from AppColorRes.
     */
    private fun buildLottieAssets(): LottieAssets {
        return LottieAssets(
            colorRules = listOf(
                LottieColorRule( "yellow circle", "Ellipse 1", "Fill 1", R.color.color_primary_only_50_transparency),
                LottieColorRule("**", "story-01", "**", AppColorRes.colorPrimaryOnly),
                LottieColorRule("**", "story-01 frozen", "**", AppColorRes.colorPrimaryOnly),
                LottieColorRule("TEXT", "Group 7", "Fill 1", R.color.color_primary_only_80_transparency),
                LottieColorRule("TEXT", "Group 13", "Fill 1", R.color.color_primary_only_60_transparency),
                LottieColorRule("IMAGE", "Group 3", "Fill 1", AppColorRes.colorPrimaryOnly),
                LottieColorRule("IMAGE", "Group 4", "Fill 1", R.color.color_primary_only_80_transparency),
                LottieColorRule("IMAGE","Group 5", "Fill 1", R.color.color_primary_only_10_transparency),
                LottieColorRule("IMAGE", "Group 6", "Fill 1", R.color.color_primary_only_60_transparency),
            ),
            playerColorRules = listOf(
                LottiePlayerColorRule("PLAYER", "Group 1", "Group 14", "Fill 1", AppColorRes.colorPrimaryOnly),
                LottiePlayerColorRule("PLAYER", "Group 2", "Group 14", "Fill 1", R.color.color_primary_only_60_transparency),
            ),
            rangeColorRules = listOf(
                LottieRangeColorRule(
                    keyPathLayer = "TEXT",
                    keyPath1 = "Group",
                    keyPath2 = "Fill 1",
                    range = HttpStatusRange(8, 12),
                    colorInt = AppColorRes.colorPrimaryOnly,
                )
            )
        )
    }

    /**
     * Dispatches on the value the setter has just stored in errorType.
     */
    private fun updateForErrorType() {
        when (errorType) {
            LOADING -> showLoadingState()
            ERROR -> showErrorState()
            NOT_SHOWN -> hideError()
            else -> {
                // The setter stores the value before this runs, so after applyErrorType(2) throws,
                // errorType still holds 2 while the screen keeps showing the previous state.
                throw IllegalArgumentException("Unknown error: $errorType")
            }
        }
    }

    /**
     * This is the public way to change state. For example, applyErrorType(ERROR) stores 1, and the
     * setter then calls showErrorState.
     */
    fun applyErrorType(errorType: Int) {
        this.errorType = errorType
    }
}
