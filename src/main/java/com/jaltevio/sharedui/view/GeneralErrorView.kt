/*
 * Shows one of several full-size states picked by an integer code: hidden, a loading spinner, or
 * an error with an image, description and refresh button. Each showErrorType call stores the code
 * and runs updateView. That method inflates the child layout when first needed, binds the lateinit
 * views, then sets visibility and texts for the code. Hiding drops the inflated layout, so the
 * next visible code inflates and binds it again. Pressing refresh switches to loading and then
 * calls the registered listener.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import app.theme.res.AppIdRes
import app.theme.res.AppLayoutRes
import app.theme.res.AppStringRes
import ui.ext.setGone
import ui.ext.setVisible

/**
 * <p>
 *  A generic view designed to handle loading, refreshing and no connection errors in Articles and
 *  Podcasts sections.
 * <p>
 *  This class transparently handles any internal inflation logic when any of it's show*Error()
 *  methods are called.
 */
class GeneralErrorView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

  fun interface OnRefreshListener {
    fun onRefresh()
  }

  /**
   * Codes that showErrorType accepts: -1 hides the view, 0 shows loading, and 1 to 5 pick an error
   * text. Any other code makes updateView throw IllegalArgumentException.
   */
  companion object {
    private const val android_no_error = -1
    private const val android_loading = 0
    private const val android_no_connection = 1
    private const val android_unknown = 2
    private const val android_config = 3
    private const val android_podcast_no_connection = 4
    private const val android_podcast_unknown = 5
  }

  private lateinit var imageView: ImageView
  private lateinit var descriptionTextView: TextView
  private lateinit var refreshButton: Button
  private lateinit var cpiGeneralError: ProgressBar
  private var container: ViewGroup? = null
  private var refreshListener: OnRefreshListener? = null
  /**
   * Starts at -1, so the call from init leaves the view GONE with no children until some other
   * code is shown.
   */
  private var errorType = -1

  init {
    layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
    showErrorType(errorType)
  }

  @StringRes
  private fun refreshButtonTextFor(@StringRes errorType: Int): Int {
    return when (errorType) {
      android_podcast_no_connection,
      android_podcast_unknown -> AppStringRes.button_connection_retry
      else -> AppStringRes.button_connection_refresh
    }
  }

  @StringRes
  private fun descriptionTextFor(@StringRes errorType: Int): Int {
    // Only error codes 1 to 5 have a description. Codes -1 and 0 throw, which is why updateView
    // calls this only in its error branch.
    return when (errorType) {
      android_no_connection -> AppStringRes.error_no_connection_info_text
      android_unknown -> AppStringRes.error_unknown_description
      android_config -> AppStringRes.error_config_description
      android_podcast_no_connection -> AppStringRes.error_podcast_no_connection_description_text
      android_podcast_unknown -> AppStringRes.error_podcast_unknown_description_text
      else -> throw IllegalArgumentException("Unknown error: $errorType")
    }
  }

  private fun inflateErrorView() {
    val inflater = LayoutInflater.from(context)
    // Inflated without attaching, so it can be added below with explicit MATCH_PARENT params.
    container = inflater.inflate(AppLayoutRes.general_error_view, this, false) as ViewGroup
    imageView = container!!.findViewById<ImageView>(AppIdRes.ivGeneralError)
    descriptionTextView = container!!.findViewById<TextView>(AppIdRes.tvGeneralErrorDescription)
    refreshButton = container!!.findViewById<Button>(AppIdRes.btnGeneralErrorRefresh)
    cpiGeneralError = container!!.findViewById<ProgressBar>(AppIdRes.pbGeneralError)

    refreshButton.setOnClickListener { refresh() }

    addView(container, LayoutParams(MATCH_PARENT, MATCH_PARENT))
  }

  private fun refresh() {
    // Loading is shown before the listener runs, so a listener that calls showErrorType at once
    // leaves its own state visible.
    showErrorType(android_loading)
    refreshListener?.onRefresh()
  }

  private fun showError(@StringRes errorDescriptionId: Int, @StringRes actionButtonTextId: Int) {
    visibility = View.VISIBLE
    imageView.setVisible()
    descriptionTextView.setText(errorDescriptionId)
    refreshButton.setText(actionButtonTextId)
    refreshButton.setVisible()
    cpiGeneralError.setGone()
  }

  private fun hideView() {
    visibility = View.GONE
    container?.apply {
      visibility = View.GONE
      // Inside apply this clears the view's own field, so the next updateView with a code other
      // than -1 inflates a fresh layout.
      container = null
    }
    removeAllViews()
  }

  private fun showLoading() {
    visibility = View.VISIBLE
    imageView.setGone()
    imageView.contentDescription =
      resources.getString(AppStringRes.loading_articles_content_desc)
    descriptionTextView.setText(AppStringRes.loading_articles_bottom_text)
    refreshButton.setGone()
    cpiGeneralError.setVisible()
  }

  private fun updateView() {
    // Runs only when no layout is inflated. The lateinit views used by showLoading and showError
    // get bound here first, since every branch that needs them has a code other than -1.
    container ?: run {
      removeAllViews()
      if (errorType != -1) {
        inflateErrorView()
      }
    }
    when (errorType) {
      android_no_error -> hideView()
      android_loading -> showLoading()
      android_no_connection,
      android_unknown,
      android_config,
      android_podcast_no_connection,
      android_podcast_unknown ->
        showError(descriptionTextFor(errorType), refreshButtonTextFor(errorType))
      else -> throw IllegalArgumentException("Unknown error: $errorType")
    }
  }

  private fun setErrorType(errorType: Int) {
    this.errorType = errorType
  }

  fun hasError(): Boolean {
    // Loading counts as an error here: code 0 returns true, and only -1 returns false.
    return errorType != android_no_error
  }

  fun showErrorType(errorType: Int) {
    setErrorType(errorType)
    updateView()
  }

  fun setOnRefreshListener(listener: OnRefreshListener?) {
    refreshListener = listener
  }
}
