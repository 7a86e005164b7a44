/*
 * Shows a list of saved test URLs with buttons around it. Taps and dialog input go out as Actions
 * through the events subject, and the store's states refresh the list in render. The store's
 * labels drive navigation, sharing, article opening and snackbars in handleLabel. Remote config
 * and DB health are opened straight from here, without the store. viewModel.onViewCreated binds
 * the store again for each new view.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding4.FragmentDeveloperBinding
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.google.android.material.snackbar.Snackbar
import com.jaltevio.myaccount.R
import extensions.viewBinding
import link.navigation.AppNavigator

/**
 * Developer options: the history of test article URLs (opened, added and removed through the
 * store), sharing the push channel id, and the remote config values.
 */
class DeveloperOptionsFragment :
    DeveloperOptionsFragmentBase(R.layout.fragment_developer_options),
    ViewRenderer<DeveloperOptions.State>,
    ViewEvents<DeveloperOptionsFragment.Action> {

    sealed class Action {
        /**
         * Built from the add dialog's two fields, both trimmed. An empty url is still sent, and
         * the status in the store's DisplayUrlAddedSnackBar label picks the message.
         */
        data class AddArticleHistory(val url: String, val title: String) : Action()
        object ClearAllHistory : Action()
        object ClearHistoryClicked : Action()
        object ClearTestUrls : Action()
        data class RemoveTestUrlClicked(val url: String, val title: String) : Action()
        object ReloadHistory : Action()
        data class TestUrlClicked(val url: String) : Action()
    }

    /**
     * Must be set before an OpenTestUrl label arrives, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appNavigator: AppNavigator

    private val binding by viewBinding(FragmentDeveloperBinding::bind)
    private val viewModel: DeveloperOptionsViewModel by viewModels()
    /**
     * Keeps no history: taps made before the store subscribes are dropped.
     */
    private val events = PublishSubject<Action>()
    private val historyAdapter = UrlHistoryAdapter()
    /**
     * The latest snackbar, kept so HideSnackBar can dismiss it; while it is null, HideSnackBar
     * does nothing.
     */
    private var snackBar: Snackbar? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound before the listeners below are set, so the store is subscribed before any tap can
        // happen.
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
        binding.appBarBinding.toolbar.setTitle(R.string.developer_options_title)
        binding.historyRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.historyRecyclerView.adapter = historyAdapter
        // A row click sends only the url; a removal sends both url and title.
        historyAdapter.setItemClickListener(object : UrlHistoryAdapter.ItemClickListener {
            override fun onHistoryClicked(url: String, title: String) = events.onNext(Action.TestUrlClicked(url))
            override fun onHistoryRemoved(url: String, title: String) = events.onNext(Action.RemoveTestUrlClicked(url, title))
        })
        // The store shares the channel id on ClearAllHistory (see DeveloperOptionsExecutor).
        binding.shareChannelButton.setOnClickListener { events.onNext(Action.ClearAllHistory) }
        binding.remoteConfigsButton.setOnClickListener { findNavController().navigate(DeveloperOptionsDirections.toRemoteConfig()) }
        binding.dbHealthButton.setOnClickListener { findNavController().navigate(DeveloperOptionsDirections.toDbHealth()) }
        binding.addFloatingActionButton.setOnClickListener { showAddUrlDialog() }
    }

    private fun showAddUrlDialog() {
        // Inflated with no parent, since the dialog places the view itself.
        val content = LayoutInflater.from(requireContext()).inflate(R.layout.developer_options_dialog_view, null)
        AlertDialog.Builder(requireContext())
            .setView(content)
            .setPositiveButton(R.string.developer_dialog_add_button) { _, _ ->
                events.onNext(
                    Action.AddArticleHistory(
                        content.findViewById<EditText>(R.id.url_search_EditText).text.toString().trim(),
                        content.findViewById<EditText>(R.id.title_search_EditText).text.toString().trim(),
                    ),
                )
            }
            .setNegativeButton(R.string.developer_dialog_cancel_button, null)
            .show()
    }

    override fun render(model: DeveloperOptions.State) {
        // Other states leave the list unchanged.
        if (model is DeveloperOptions.State.Loaded) historyAdapter.submitList(model.urls, model.titles)
    }

    fun handleLabel(label: DeveloperOptions.Label) {
        when (label) {
            DeveloperOptions.Label.HideSnackBar -> snackBar?.dismiss()
            DeveloperOptions.Label.NavigateBack -> findNavController().navigateUp()
            is DeveloperOptions.Label.ShareUAirshipChannelId -> startActivity(Intent.createChooser(label.shareIntent, null))
            is DeveloperOptions.Label.OpenTestUrl -> appNavigator.openArticle(requireActivity(), label.url)
            // Brings the first row into view.
            DeveloperOptions.Label.OpenUrlHistory -> binding.historyRecyclerView.scrollToPosition(0)
            is DeveloperOptions.Label.DisplayUrlAddedSnackBar -> {
                // UrlNotAdded and EmptyUrl share the invalid-url message; only UrlAdded gets the
                // added message.
                val message = when (label.status) {
                    DeveloperOptions.Label.Navigation2.UrlAdded -> R.string.developer_option_url_added
                    DeveloperOptions.Label.Navigation2.UrlNotAdded,
                    DeveloperOptions.Label.Navigation2.EmptyUrl -> R.string.developer_option_url_invalid
                }
                // Each label makes a new snackbar and replaces the reference, so HideSnackBar
                // reaches only the latest one.
                snackBar = Snackbar.make(binding.coordinatorLayout, message, Snackbar.LENGTH_LONG).also { it.show() }
            }
        }
    }

    /**
     * Each subscriber gets its own Disposable; disposing it stops only that subscriber's events.
     */
    override fun events(observer: Observer<Action>): Disposable = events.subscribe(observer)
}
