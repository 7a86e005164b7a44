/*
 * Holds a row whose bind ignores the item, position and payloads, leaving the inflated layout as
 * it is.
 */
package teaser.viewholder

import android.view.View
import app.topic.ui.TeaserSpecHolder

class PlaceholderViewHolder(view: View) : TeaserViewHolder(view) {

    override fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>) {
        // noop
    }
}
