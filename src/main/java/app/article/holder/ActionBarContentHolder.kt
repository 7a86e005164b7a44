/*
 * Binds the article action bar row: a text-to-speech listen control, a comment count button, a
 * share button and a save button. Each call to bind runs bindListen, initComments, bindShare and
 * bindSave. Each step sets view state from the ArticleUi and the constructor flags, then attaches
 * a click listener that emits a DetailEvent through clicks. The listen area shows a ready, hidden
 * or progress state chosen from textToSpeechState, and is removed when any of its three flags is
 * false. The comment count is fetched in lifecycleScope and written to the button when the result
 * arrives.
 */
package app.article.holder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.di6.StringIds as EmailStrings
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import com.google.android.material.button.MaterialButton
import app.resources.DrawableIds
import app.resources.StringIds
import app.resources.ViewIds
import app.state.RequestState
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import timber.log.Timber
import result.Failure
import result.Success
import article.sitelookup.CommentRepository

class ActionBarContentHolder(
    itemView: View,
    private val commentsEnabled: Boolean,
    private val commentsRepository: CommentRepository,
    private val isNotLiveArticle: Boolean,
    private val subscriptionEnabled: Boolean,
    private val hasTextToSpeech: Boolean,
    private val lifecycleScope: CoroutineScope
) : ArticleContentHolder(itemView) {
    /**
     * Outer listen layout; hiding it with GONE removes the listen area from layout, unlike the
     * INVISIBLE toggles of button and spinner, which keep their space.
     */
    private val listenContainer: ConstraintLayout =
        itemView.findViewById(ViewIds.clActionBarListen)
    private val listenButton: MaterialButton = itemView.findViewById(ViewIds.btnActionBarListen)
    private val listenProgress: ProgressBar = itemView.findViewById(ViewIds.pbActionBarListen)
    private val shareButton: MaterialButton = itemView.findViewById(ViewIds.btnActionBarShare)
    private val saveButton: MaterialButton =
        itemView.findViewById(ViewIds.btnActionBarSave)
    private val commentsButton: MaterialButton = itemView.findViewById(ViewIds.btnActionBarComments)

    /**
     * Ready state: the spinner is INVISIBLE rather than GONE, so it keeps its space and the row
     * does not shift between states.
     */
    private fun showListenReady() {
        listenButton.visibility = View.VISIBLE
        listenProgress.visibility = View.INVISIBLE
    }

    private fun showListenHidden() {
        listenButton.visibility = View.INVISIBLE
        listenProgress.visibility = View.INVISIBLE
    }

    /**
     * Shown while a text-to-speech request is pending, that is, when the state is
     * RequestState.Requested.
     */
    private fun showListenProgress() {
        listenButton.visibility = View.INVISIBLE
        listenProgress.visibility = View.VISIBLE
    }

    private fun hideListenContainer() {
        listenContainer.visibility = View.GONE
    }

    /**
     * Both the holder flag commentsEnabled and the article's isCommentsOn must be true for the
     * count to load and the button to open comments; otherwise the button shows the "off" string
     * and this method attaches no click listener.
     */
    private fun initComments(articleUi: ArticleUi) {
        if (commentsEnabled && articleUi.isCommentsOn) {
            // load the comment count in the background and show it on the button
            lifecycleScope.launch {
                // syncArticle runs inside the coroutine; on Success the count replaces the button
                // text, on Failure the error is only logged and the text stays as it was. A null
                // url is passed on as an empty string.
                when (val commentCount = commentsRepository.syncArticle(articleUi.id, articleUi.url ?: "")) {
                    is Success -> commentsButton.text = commentCount.value.toString()
                    is Failure -> Timber.d(commentCount.error)
                }
            }
            commentsButton.setOnClickListener { clicks.onNext(DetailEvent.OpenCommentsClicked) }
        } else {
            commentsButton.text = itemView.context.getString(StringIds.off)
        }
    }

    private fun bindSave(articleUi: ArticleUi) {
        updateSaveIcon(articleUi.isSaved)
        saveButton.setOnClickListener { clicks.onNext(DetailEvent.SavedArticleClicked) }
    }

    private fun bindShare() {
        // Both strings are resolved at bind time and captured by the listener, so every click
        // sends the values read at that bind.
        val shareArticleTitleString = itemView.context.resources.getString(StringIds.share_article_title)
        val shareIdTypeString = itemView.context.resources.getString(EmailStrings.share_id_type)
        shareButton.setOnClickListener {
            clicks.onNext(DetailEvent.ShareContentClicked(shareArticleTitleString, shareIdTypeString))
        }
    }

    private fun bindListen(articleUi: ArticleUi) {
        // All three flags must be true; for example, a live article (isNotLiveArticle false) hides
        // the whole container whatever its textToSpeechState.
        if (subscriptionEnabled && isNotLiveArticle && hasTextToSpeech) {
            // Init and Cancel both give the ready button; a state outside the four listed leaves
            // visibility as an earlier bind set it.
            when (articleUi.textToSpeechState) {
                RequestState.Init -> showListenReady()
                RequestState.Requested -> showListenProgress()
                RequestState.Cancel -> showListenReady()
                RequestState.Hide -> showListenHidden()
                else -> {}
            }
            listenButton.setOnClickListener { clicks.onNext(DetailEvent.RequestTextToSpeech) }
        } else {
            hideListenContainer()
        }
    }

    /**
     * Icon and label are picked from the same flag, so they always agree; for example, true gives
     * the saved icon with the "saved" string. The icon goes at the relative start, which is the
     * right side in right-to-left layouts.
     */
    private fun updateSaveIcon(isArticleSaved: Boolean) {
        val saveIcon: Drawable? = ContextCompat.getDrawable(itemView.context, if (isArticleSaved) {
            DrawableIds.ic_action_bar_saved_article
        } else {
            DrawableIds.ic_action_bar_not_saved_article
        })

        val textRes = if (isArticleSaved) {
            StringIds.saved
        } else {
            StringIds.save
        }

        saveButton.setCompoundDrawablesRelativeWithIntrinsicBounds(saveIcon, null, null, null)
        saveButton.setText(textRes)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        bindListen(articleUi)
        initComments(articleUi)
        bindShare()
        bindSave(articleUi)
    }
}
