/*
 * A view contract that takes snackbar callbacks and can return a RecycledViewPool, or null.
 */
package app.idling

import androidx.recyclerview.widget.RecyclerView
import app.ui.widgets.SnackbarUtils

interface TeaserListView : SnackbarUtils.SnackbarListener {

    fun getRecycledViewPool(): RecyclerView.RecycledViewPool?
}
