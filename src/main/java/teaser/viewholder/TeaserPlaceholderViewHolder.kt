/*
 * Holds a teaser placeholder row whose bind ignores the item, position and payloads.
 */
package teaser.viewholder

import android.view.View
import app.topic.ui.TeaserSpecHolder

class TeaserPlaceholderViewHolder(view: View) : TeaserViewHolder(view) {

    override fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>) {
        // noop
    }
}
