/*
 * Shows a fixed list of EntitlementItem rows in a RecyclerView. onCreateViewHolder inflates one
 * row layout and the view holder looks up its icon and two text views once; onBindViewHolder then
 * copies each item's fields into those views.
 */
package entitlement.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import subscription.SubscriptionLayoutIds as LayoutIds
import subscription.SubscriptionViewIds as ViewIds

class FeaturesAdapter(
    private val items : List<EntitlementItem>
) : RecyclerView.Adapter<FeaturesAdapter.EntitlementViewHolder>() {

    /**
     * Returns the key of the item at position; an index outside 0 until getItemCount() throws.
     */
    fun getItemKey(position : Int) : String = items[position].key

    override fun onBindViewHolder(holder : EntitlementViewHolder, position : Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : EntitlementViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.view_entitlement_item, parent, false)
        return EntitlementViewHolder(view)
    }

    override fun getItemCount() : Int = items.size

    class EntitlementViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These lookups run once per holder, so recycled rows reuse the same views on each bind.
         */
        private val icon : AppCompatImageView = itemView.findViewById(ViewIds.ivEntitlementIcon)
        private val title : TextView = itemView.findViewById(ViewIds.tvEntitlementTitle)
        private val subtitle : TextView = itemView.findViewById(ViewIds.tvEntitlementSubtitle)

        fun bind(entitlementItem : EntitlementItem) {
            title.text = entitlementItem.title
            subtitle.text = entitlementItem.subtitle
            icon.setImageDrawable(
                ContextCompat.getDrawable(itemView.context, entitlementItem.imageRes)
            )
        }
    }

}
