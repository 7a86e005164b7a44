/*
 * Shows an author's avatar, name and bio in a dialog, with a button to follow or unfollow that
 * author. onCreate reads the Author from the arguments, starts a background sync and registers a
 * login listener. onViewCreated fills the views from the passed author, then reads the stored
 * author while resumed, and reads it again when an AuthorBioRequestEvent for the same id arrives.
 * A click either flips the follow state through AuthorUtil and dismisses, or, when logged out,
 * opens the auth flow and repeats the click after a matching login or register success. The
 * `following` flag is set by each stored author read and flipped by each successful toggle.
 */
package app.author

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import article.events.ArticleEvent
import article.events.ArticleEventBus
import com.bumptech.glide.Glide
import logging.Logger
import result.Failure
import result.Success
import app.article.binding.AuthorBioBinding
import app.auth2.AuthEventListener
import app.content.repository.AuthorRepository
import app.content.repository.TopicRepository
import app.navigation2.FlowListener
import app.navigation2.NavFlow
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.StringIds
import app.ui.AuthErrorHandler
import app.util2.SdkVersion
import analytics2.ArticleEvents
import auth.LoginRepository
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.SsoEventOrigin.Authors
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.sharedui.delegate.LoginDelegate
import config.teaser.FlavorConfig
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import extensions.viewBinding

class AuthorBioDialog : DialogFragmentWithComponent(LayoutIds.dialog_author_bio),
    View.OnClickListener {

    @Inject
    lateinit var ioContext: CoroutineDispatcher

    @Inject
    lateinit var authorDataSource: TopicRepository

    @Inject
    lateinit var authorRepository: AuthorRepository

    @Inject
    lateinit var appConfig: FlavorConfig

    @Inject
    lateinit var analyticsRepository: ArticleEvents

    @Inject
    lateinit var loginRepository: LoginRepository

    /**
     * Set only in onCreate from the arguments; every view method reads it, so they must not run
     * before onCreate.
     */
    private lateinit var author: Author

    private val binding by viewBinding(AuthorBioBinding::bind)
    private val loginDelegate = LoginDelegate()

    /**
     * Starts false, so the button shows the follow label until the stored author's isFollowed
     * arrives in onAuthorReceived.
     */
    private var following = false
    /**
     * Read from ARGS_FOLLOW_ENABLED with a default of true; false only hides the button.
     */
    private var followEnabled = true
    /**
     * Holds the coroutine that waits for login, so a new tap while logged out can cancel the
     * previous wait instead of stacking collectors.
     */
    private var loginWaitJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments also throws when no bundle was set, so the dialog must be built through
        // newInstance or an equal bundle.
        if (!requireArguments().containsKey(ARGS_AUTHOR)) throw IllegalStateException("Author can't be null.")

        // Get passed Author
        author = if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            requireArguments().getParcelable(ARGS_AUTHOR, Author::class.java)!!
        } else {
            requireArguments().getParcelable(ARGS_AUTHOR)!!
        }

        followEnabled = requireArguments().getBoolean(ARGS_FOLLOW_ENABLED, true)

        // Runs on ioContext and its result is not read here; it is cancelled with the fragment's
        // lifecycle.
        lifecycleScope.launch(ioContext) { authorRepository.syncAuthor(author.authorId) }

        observeLogin(this, lifecycle, object : AuthEventListener {
            override fun onAuthError(authException: AuthException?) {
                // A null exception is dropped by the return; `view!!` and `activity!!` throw if
                // the error arrives while no view or activity is attached.
                AuthErrorHandler.handleAuthError(authException ?: return, view!!, activity!!)
            }

            override fun onSsoEvent(userInfo: UserInfo?, ssoEventOrigin: SsoEventOrigin) {
                // An SSO event is treated as a tap on the follow button, with no view.
                onClick(null)
            }
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // requestFeature must run before the dialog's content is set, which is why the title
            // is removed here rather than later.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadAvatar(author.authorImageUrl)
        showName(author.authorName)
        setupFollowButton(author.authorId, following)
        loadFromDb(author.authorId)
        // collectLatest cancels a still-running handler when a newer event arrives.
        lifecycleScope.launch {
            ArticleEventBus.events()
                .filterIsInstance<ArticleEvent.AuthorBioRequestEvent>()
                .collectLatest {
                    onRequestResult(it.authorId, it.error)
                }
        }
    }

    override fun onClick(v: View?) {
        if (loginRepository.isLoggedIn()) {
            lifecycleScope.launch {
                runCatching {
                    // Passes the target state, the opposite of `following`, and join waits for
                    // that job before the follow state is flipped.
                    AuthorUtil.afterFollow(authorDataSource, author, !following).join()
                }
                    .onSuccess { toggleFollow() }
                    .onFailure { onFollowError(it) }
            }
        } else {
            (requireActivity() as FlowListener).navigate(NavFlow.AuthFlow(Authors(Trigger.Bio)))
            // We launch a coroutine on the lifecycle to wait for success login and then "re-click"
            // the button
            loginWaitJob?.cancel()
            // Collection runs only while the fragment is resumed and restarts each time it returns
            // to RESUMED.
            loginWaitJob = lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    loginRepository.loginEvents()
                        .flowOn(ioContext)
                        .filter { it is AuthEvent.LoginSuccess || it is AuthEvent.RegisterSuccess }
                        .filter { it.origin == Authors(Trigger.Bio) }
                        .collect {
                            // Re-enters onClick; with the user now logged in it takes the follow
                            // branch.
                            onClick(v)
                        }
                }
            }
        }
    }

    private fun showBio(bio: String) {
        // An empty bio falls back to the default text rather than showing a blank view.
        if (TextUtils.isEmpty(bio)) {
            showDefaultBio()
        } else {
            binding.bioText.text = bio
            binding.bioText.visibility = View.VISIBLE
        }
    }

    private fun setupFollowButton(authorId: String, followed: Boolean) {
        // The button is hidden but still gets its listener and label below.
        if (!followEnabled) binding.followButton.visibility = View.GONE
        // An empty author id leaves the button visible but disabled.
        if (TextUtils.isEmpty(authorId)) binding.followButton.isEnabled = false
        binding.followButton.setOnClickListener(this@AuthorBioDialog)
        binding.followButton.setText(
            if (followed) StringIds.unfollow_authors_button_label else StringIds.follow_authors_button_label
        )
    }

    private fun showName(name: String) {
        binding.nameText.text = name
    }

    private fun loadAvatar(imageUrl: String?) {
        // isEmpty also covers null; a missing or invalid URL shows the placeholder without calling
        // Glide.
        if (!TextUtils.isEmpty(imageUrl) && URLUtil.isValidUrl(imageUrl)) {
            Glide.with(requireContext())
                .load(imageUrl)
                .circleCrop()
                .placeholder(DrawableIds.ic_placeholder_article_author)
                .into(binding.avatar)
        } else {
            binding.avatar.setImageResource(DrawableIds.ic_placeholder_article_author)
        }
    }

    private fun showDefaultBio() {
        binding.bioText.setText(StringIds.authors_default_bio)
        binding.bioText.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    private fun loadFromDb(authorId: String) {
        lifecycleScope.launch {
            // The author is read again on every return to RESUMED, and each call of loadFromDb
            // launches another such reader.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                runCatching {
                    // A Failure result falls back to the passed author, so the views still fill; a
                    // thrown exception is only logged and leaves the progress bar shown.
                    authorRepository.getAuthor(authorId)
                }
                    .onSuccess { authorResults ->
                        onAuthorReceived(
                            when (authorResults) {
                                is Success -> authorResults.value
                                is Failure -> author
                            }
                        )
                    }
                    .onFailure { throwable -> handleError(throwable) }
            }
        }

    }

    private fun onRequestResult(authorId: String, error: Throwable?) {
        // Events for any other author are ignored.
        if (authorId != author.authorId) {
            return
        }
        if (error != null) {
            showError()
        } else {
            // On success the stored author is read again so the new bio and follow state are
            // shown.
            loadFromDb(author.authorId)
        }
    }

    private fun showError() {
        showDefaultBio()
        hideProgress()
    }

    private fun onAuthorReceived(newAuthor: Author?) {
        if (newAuthor == null) {
            showError()
            return
        }
        following = newAuthor.isFollowed
        hideProgress()
        // A null bio becomes "" so showBio shows the default text.
        showBio(newAuthor.authorBio ?: "")
        setupFollowButton(newAuthor.authorId, following)
    }

    private fun toggleFollow() {
        // Flipped before the result is passed on, so for example false becomes true and both
        // setFollowResult and tracking receive true.
        following = !following

        // `dialog!!` throws if the fragment is not showing as a dialog.
        dialog!!.dismiss()
        AuthorUtil.setFollowResult(requireActivity().supportFragmentManager, following)
        trackFollowChange(following)
    }

    private fun trackFollowChange(following: Boolean) {
        AuthorUtil.trackFollow(analyticsRepository, author.authorId, following)
    }

    private fun onFollowError(error: Throwable) {
        Logger.e(error, "Error following author: %s", author.authorId)
    }

    private fun handleError(error: Throwable) {
        Logger.w(error, "Error loading author %s from db", author.authorId)
    }

    /**
     * Public wrapper that hands the fragment, lifecycle and callback to the LoginDelegate.
     */
    fun observeLogin(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthEventListener) {
        loginDelegate.register(fragment, lifecycle, callback)
    }

    companion object {

        const val ARGS_AUTHOR = "args_author"
        const val ARGS_FOLLOW_ENABLED = "args_follow_enabled"

        /**
         * The only place the required ARGS_AUTHOR and ARGS_FOLLOW_ENABLED arguments are both set.
         */
        fun newInstance(author: Author, followEnabled: Boolean): DialogFragment {
            return AuthorBioDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_AUTHOR, author)
                    putBoolean(ARGS_FOLLOW_ENABLED, followEnabled)
                }
            }
        }
    }
}
