/*
 * Shows the DB health rows in a list and turns its three buttons into store intents. The store's
 * states come back to render, which swaps the rows in. Its SendEmail label comes back to
 * handleLabel, which opens an email app. The adapter's items are both what is on screen and what
 * Share sends.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding4.FragmentDbHealthBinding
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthStore.DbHealthIntent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthStore.DbHealthLabel
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthStore.DbHealthState
import extensions.viewBinding

/**
 * The developer options' DB health: the statistics of the app's databases (DbHealthExecutor), with
 * Refresh, Clean DB (runs the clean-up, then reloads) and Share (emails the rows shown as JSON).
 */
class DbHealthFragment :
    DbHealthFragmentBase(R.layout.fragment_db_health),
    ViewRenderer<DbHealthState>,
    ViewEvents<DbHealthIntent> {

    private val binding by viewBinding(FragmentDbHealthBinding::bind)
    private val viewModel: DbHealthViewModel by viewModels()
    /**
     * Keeps no history: taps made before the binding subscribes are dropped.
     */
    private val events = PublishSubject<DbHealthIntent>()
    private val adapter = DbHealthAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appBarBinding.toolbar.setTitle(R.string.developer_options_db_health_title)
        binding.dbHealthRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.dbHealthRecyclerView.adapter = adapter
        binding.dbHealthRefreshButton.setOnClickListener { events.onNext(DbHealthIntent.RefreshIntent) }
        binding.dbHealthCleanButton.setOnClickListener { events.onNext(DbHealthIntent.CleanDbIntent) }
        // Share sends the rows the adapter holds, so after a failed refresh it sends the earlier
        // rows.
        binding.dbHealthShareButton.setOnClickListener { events.onNext(DbHealthIntent.ShareClicked(adapter.items)) }
        // Bound after the listeners are set; each new view is bound again.
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
    }

    /** An empty load (a failed clean) keeps the rows shown. */
    @SuppressLint("NotifyDataSetChanged")
    override fun render(model: DbHealthState) {
        // Other states are ignored.
        if (model !is DbHealthState.LoadedState) return
        // With zero rows, only the could-not-refresh toast shows; the return skips the swap below.
        if (model.dbHealthRows.isEmpty()) {
            Toast.makeText(requireContext(), R.string.developer_options_db_health_could_not_refresh, Toast.LENGTH_SHORT).show()
            return
        }
        // The rows are replaced whole, and notifyDataSetChanged redraws every item, which the lint
        // suppression above allows.
        adapter.items = model.dbHealthRows
        adapter.notifyDataSetChanged()
        Toast.makeText(requireContext(), R.string.developer_options_db_health_refreshed, Toast.LENGTH_SHORT).show()
    }

    fun handleLabel(label: DbHealthLabel) {
        when (label) {
            is DbHealthLabel.SendEmail -> {
                // ACTION_SENDTO with a mailto URI built from the label's address, so only apps
                // that handle mailto are offered. The subject is the screen title and the body is
                // the label's content.
                val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + label.feedbackEmailAddress))
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.developer_options_db_health_title))
                    .putExtra(Intent.EXTRA_TEXT, label.content)
                startActivity(Intent.createChooser(email, null))
            }
        }
    }

    override fun events(observer: Observer<DbHealthIntent>): Disposable = events.subscribe(observer)
}
