/*
 * Base RecyclerView holder for PremiumItem rows. Its bind does nothing and it offers no click
 * flows unless a subclass overrides them.
 */
package dortevio

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow
import adapter.ClickEvent
import model.PremiumItem

open class DorteVio(view: View) : RecyclerView.ViewHolder(view) {
    open fun bind(item: PremiumItem) {}
    open fun getSubscriptions(): List<Flow<ClickEvent>> = emptyList()

    companion object
}
