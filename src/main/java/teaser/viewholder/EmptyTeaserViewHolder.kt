/*
 * A teaser row holder whose bind leaves its inflated view exactly as laid out.
 */
package teaser.viewholder

import android.view.View
import app.topic.ui.TeaserSpecHolder

class EmptyTeaserViewHolder(view: View) : TeaserViewHolder(view) {

    override fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>) {
        // Nothing
    }
}
