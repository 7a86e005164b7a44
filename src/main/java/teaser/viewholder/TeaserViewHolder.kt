/*
 * Base for teaser row holders, which render a TeaserSpecHolder in bind, given a position and a
 * payload list.
 */
package teaser.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.topic.ui.TeaserSpecHolder

abstract class TeaserViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>)

}
