/*
 * Shows a fixed list of DorvoZaItem entries in a RecyclerView, one row per item from a single row
 * layout. Each holder looks up its title, subtitle and image views once, then bind fills them from
 * an item and loads the image with Glide.
 */
package app.dorvoza

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.auth.resources.AuthIds
import app.auth.resources.AuthLayouts
import com.bumptech.glide.Glide

/**
 * The list is taken as given and no method changes it, so the row count set here stays fixed for
 * this adapter.
 */
class DorvoZaAdapter(
        private val items: List<DorvoZaItem>
) : RecyclerView.Adapter<DorvoZaAdapter.DorvoZaViewHolder>() {

    /**
     * viewType is ignored because every row uses the same layout. attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): DorvoZaViewHolder {
        return DorvoZaViewHolder(
                LayoutInflater.from(parent.context).inflate(AuthLayouts.view_value_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: DorvoZaViewHolder, position: Int) {
        // The position indexes straight into items; it stays in range because getItemCount reports
        // items.size.
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    class DorvoZaViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * The view lookups run once per holder, not on every bind. They assume the layout contains
         * all three ids.
         */
        private val title = itemView.findViewById<TextView>(AuthIds.lblValueTitle)
        private val image = itemView.findViewById<AppCompatImageView>(AuthIds.ivValueImage)
        private val subtitle = itemView.findViewById<TextView>(AuthIds.lblValueSubtitle)

        fun bind(dorvoZaItem: DorvoZaItem) {
            subtitle.text = dorvoZaItem.subtitle
            title.text = dorvoZaItem.title

            // Glide loads the drawable resource id into the image view. A recycled row's earlier
            // request into the same view is replaced by this one.
            Glide.with(itemView.context)
                    .load(dorvoZaItem.image)
                    .into(image)
        }
    }
}
