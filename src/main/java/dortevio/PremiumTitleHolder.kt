/*
 * Shows a section label: the TextView found under ViewIds.root gets the Label item's string
 * resource, and any other item type fails the cast.
 */
package dortevio

import android.view.View
import android.widget.TextView
import app.resources2.ViewIds
import model.PremiumItem

class PremiumTitleHolder(view: View) : DorteVio(view) {
    private val titleView = view.findViewById<TextView>(ViewIds.root)

    override fun bind(item: PremiumItem) {
        val titleItem = item as PremiumItem.Label
        titleView.text = itemView.resources.getString(titleItem.stringResId)
    }
}
