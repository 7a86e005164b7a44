/*
 * Developer screen that shows database row counts and clean-up timestamps as a list, and lets the
 * user reload them, run the database clean-up job or email them. The views are looked up lazily,
 * and onCreate wires the toolbar, the list and three click streams, each kept with addDisposable.
 * Both the refresh and clean streams get rows from the view model's loadSummaryRows, pass them
 * through the scheduler transformer and end in showRows, which puts them into the adapter. Sharing
 * sends the adapter's current rows, so it sends whatever was last shown.
 */
package com.solrodor.news.ui.devoptions.dbhealth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cleandb.CleanDbJob
import com.jakewharton.rxbinding3.view.clicks
import com.manchester.evening.news.R
import com.solrodor.news.utils.ToolbarHelper
import helpers.DisposableUtils
import helpers.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleTransformer
import javax.inject.Inject
import logging.Logger

class DbHealthActivity : BaseSsoLoginActivity() {
    /**
     * Each view lookup runs on first access, so none of these may be touched before setContentView
     * in onCreate.
     */
    private val toolbar by lazy {
        findViewById<Toolbar>(
            R.id.activity_db_health_toolbar
        )
    }

    private val recyclerView by lazy {
        findViewById<RecyclerView>(
            R.id.activity_db_health_recycler_view
        )
    }

    private val refreshButton by lazy {
        findViewById<Button>(
            R.id.activity_db_health_refresh
        )
    }

    private val cleanDbButton by lazy {
        findViewById<Button>(
            R.id.activity_db_health_clean_db
        )
    }

    private val shareButton by lazy {
        findViewById<Button>(
            R.id.activity_db_health_share
        )
    }

    /**
     * Holds the rows on screen, and shareRows reads them from here, so sharing before the first
     * load finishes sends an empty list.
     */
    private val adapter by lazy { RowAdapter() }

    /**
     * cleanDbSingle calls execute(true) on this job when the clean button is tapped, so it must be
     * set by then.
     */
    @Inject
    lateinit var cleanDbJob: CleanDbJob

    private val viewModel: DbHealthViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before the setup calls below, because they resolve the lazy view lookups
        // against this layout.
        setContentView(R.layout.activity_db_health)

        setupToolbar()

        setupRecyclerView()

        // Subscribes at once, so the first load of rows starts during onCreate.
        bindRefresh()

        bindCleanDb()

        bindShareButton()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)

        recyclerView.adapter = adapter
    }

    private fun bindShareButton() {
        addDisposable(shareButton.clicks().subscribe { shareRows() })
    }

    private fun shareRows() {
        viewModel.shareRows(this, adapter.rows)
    }

    private fun navigateBack(view: View) {
        onBackPressed()
    }

    private fun setupToolbar() {
        ToolbarHelper.configure(
            toolbar,
            this,
            "DB Health"
        )

        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener { navigateBack(it) }
    }

    // Emits once right away so the rows load when the screen opens
    private fun refreshSource(): Observable<Any> {
        // The value itself is never read, because switchMapSingle ignores it; only the fact that
        // one item is emitted matters.
        val initialRefresh = Observable.just(
            DisposableUtils
        )

        // The immediate item and every refresh tap feed the same pipeline, so the first load and
        // manual reloads share one code path.
        return Observable.merge(
            initialRefresh,
            refreshButton.clicks()
        )
    }

    private fun bindRefresh() {
        // switchMapSingle disposes a load that is still running when a newer tap arrives, so only
        // the latest result reaches showRows. An error ends this subscription after it is logged,
        // and later taps are then no longer handled.
        addDisposable(
            refreshSource()
                .switchMapSingle { viewModel.loadSummaryRows().compose(singleTransformer()) }
                .subscribe(
                    { showRows(it) },
                    { Logger.d(it) }
                )
        )
    }

    // An empty list means the rows were not reloaded
    private fun cleanDbSingle(): Single<List<DbHealthViewModel.Row>> =
        Completable.fromAction { cleanDbJob.execute(true) }
            .p { it.printStackTrace() }
            .toSingleDefault(true)
            .z(Single.just(false))
            .flatMap { if (it) viewModel.loadSummaryRows() else Single.just(emptyList()) }
            .compose(singleTransformer())

    private fun showRows(rows: List<DbHealthViewModel.Row>) {
        // The summary list is never empty, so an empty list here comes only from the clean path.
        // In that case the old rows stay on screen and only a toast is shown.
        if (rows.isEmpty()) {
            Toast.makeText(this, "Did not refresh.", Toast.LENGTH_SHORT)
                .show()

            return
        }

        adapter.rows = rows

        // The whole list is replaced with no diffing, so every row is rebound.
        adapter.notifyDataSetChanged()

        Toast.makeText(this, "Refreshed...", Toast.LENGTH_SHORT)
            .show()
    }

    private fun bindCleanDb() {
        // A second tap while a clean run is still in progress disposes that run's Single and
        // starts a new one. As with refresh, an error is logged and ends the subscription.
        addDisposable(
            cleanDbButton.clicks().switchMapSingle { cleanDbSingle() }
                .subscribe(
                    { showRows(it) },
                    { Logger.d(it) }
                )
        )
    }

    /**
     * Looked up from the dependency provider on each call. Both the load and clean Singles go
     * through this transformer, so it decides which threads they subscribe and observe on.
     */
    private fun singleTransformer(): SingleTransformer<List<DbHealthViewModel.Row>, List<DbHealthViewModel.Row>> =
        dependencyProvider().get(SchedulerProvider::class.java).singleSchedulers()

    /**
     * Shows the rows in list order; showRows replaces rows wholesale, and getItemCount and
     * onBindViewHolder read it directly.
     */
    class RowAdapter : RecyclerView.Adapter<RowViewHolder>() {
        var rows: List<DbHealthViewModel.Row> = emptyList()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RowViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_db_health_row, parent, false)

            return RowViewHolder(view)
        }

        override fun getItemCount(): Int = rows.size

        override fun onBindViewHolder(
            holder: RowViewHolder,
            position: Int
        ) {
            holder.bind(rows[position])
        }
    }

    class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView by lazy {
            itemView.findViewById<TextView>(R.id.activity_db_health_row_title)
        }

        private val valueView by lazy {
            itemView.findViewById<TextView>(R.id.activity_db_health_row_value)
        }

        fun bind(row: DbHealthViewModel.Row) {
            titleView.text = row.title

            // A null value marks a section heading: the value view becomes INVISIBLE, which keeps
            // its space, and the title gets the larger appearance and top margin. Both branches
            // set the visibility, appearance and margin, because holders are recycled, and a
            // heading's styling would otherwise stay on a reused entry row.
            if (row.value == null) {
                valueView.visibility = View.INVISIBLE

                TextViewCompat.setTextAppearance(titleView, R.style.TextAppearance_AppCompat_Title)

                // The cast holds only while the title's parent in the row layout is a
                // ConstraintLayout. The margin is changed on the existing params object in place.
                val layoutParams = titleView.layoutParams as ConstraintLayout.LayoutParams

                layoutParams.topMargin =
                    itemView.context.resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_normal)
            } else {
                valueView.visibility = View.VISIBLE
                valueView.text = row.value

                TextViewCompat.setTextAppearance(titleView, R.style.TextAppearance_AppCompat_Body2)

                val layoutParams = titleView.layoutParams as ConstraintLayout.LayoutParams

                layoutParams.topMargin =
                    itemView.context.resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)
            }
        }
    }

    companion object {
        /**
         * JvmStatic makes this callable as a static method from Java.
         */
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, DbHealthActivity::class.java)

            context.startActivity(intent)
        }
    }
}
