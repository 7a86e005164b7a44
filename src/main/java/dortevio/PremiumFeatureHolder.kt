/*
 * Shows a premium feature row by filling the icon, title and description from the item's resource
 * ids. It emits no clicks, so it keeps the base class's empty subscription list.
 */
package dortevio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.resources2.ViewIds
import model.PremiumItem

class PremiumFeatureHolder(view: View) : DorteVio(view) {
    private val iconView = itemView.findViewById<ImageView>(ViewIds.ivFeatureIcon)
    
    private val titleView = itemView.findViewById<TextView>(ViewIds.lblPremiumFeatureTitle)
    private val textView = itemView.findViewById<TextView>(ViewIds.lblPremiumFeatureText)

    override fun bind(item: PremiumItem) {
        // Throws ClassCastException for any item other than PremiumItem.Feature.
        val feature = item as PremiumItem.Feature
        val resources = itemView.resources

        val icon = AppCompatResources.getDrawable(itemView.context, feature.iconId)
        iconView.setImageDrawable(icon)

        // Both the title and the description are required resource ids here, unlike the content
        // row's optional title.
        titleView.text = resources.getString(feature.titleId)
        textView.text = resources.getString(feature.descriptionId)
    }
}
