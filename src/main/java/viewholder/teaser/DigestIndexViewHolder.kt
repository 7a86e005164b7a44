/*
 * Binds a digest footer. Five index markers, each a container, a background image and a number
 * text, show which listed articles are read, and a footer line reports the read count out of the
 * total. The markers are gathered into a list at construction, and right after that their layout
 * colours, backgrounds and visibilities are captured once. Each bind first restores those captured
 * defaults, so a recycled holder keeps no state from its previous item. It then marks read entries
 * and shows one marker per list entry, up to five.
 */
package viewholder.teaser

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.articlelist.ListItem
import app.welverix.R
import app.topic.ui.TeaserSpecHolder
import teaser.viewholder.TeaserViewHolder
import ui.ext.getColorFromAttr

class DigestIndexViewHolder(view: View) : TeaserViewHolder(view) {

    private val readStatusText: AppCompatTextView =
        itemView.findViewById(R.id.tvReadStatus)

    private val teaser1Container: ConstraintLayout =
        itemView.findViewById(R.id.clTeaser1IndexContainer)

    private val teaser1Background: AppCompatImageView =
        itemView.findViewById(R.id.ivTeaser1IndexBackground)

    private val teaser1Index: AppCompatTextView =
        itemView.findViewById(R.id.tvTeaser1Index)

    private val teaser2Container: ConstraintLayout =
        itemView.findViewById(R.id.clTeaser2IndexContainer)

    private val teaser2Background: AppCompatImageView =
        itemView.findViewById(R.id.ivTeaser2IndexBackground)

    private val teaser2Index: AppCompatTextView =
        itemView.findViewById(R.id.tvTeaser2Index)

    private val teaser3Container: ConstraintLayout =
        itemView.findViewById(R.id.clTeaser3IndexContainer)

    private val teaser3Background: AppCompatImageView =
        itemView.findViewById(R.id.ivTeaser3IndexBackground)

    private val teaser3Index: AppCompatTextView =
        itemView.findViewById(R.id.tvTeaser3Index)

    private val teaser4Container: ConstraintLayout =
        itemView.findViewById(R.id.clTeaser4IndexContainer)

    private val teaser4Background: AppCompatImageView =
        itemView.findViewById(R.id.ivTeaser4IndexBackground)

    private val teaser4Index: AppCompatTextView =
        itemView.findViewById(R.id.tvTeaser4Index)

    private val teaser5Container: ConstraintLayout =
        itemView.findViewById(R.id.clTeaser5IndexContainer)

    private val teaser5Background: AppCompatImageView =
        itemView.findViewById(R.id.ivTeaser5IndexBackground)

    private val teaser5Index: AppCompatTextView =
        itemView.findViewById(R.id.tvTeaser5Index)


    /**
     * Groups the three views of one marker so that markers can be handled by position.
     */
    data class Index(
        val container: ConstraintLayout,
        val background: AppCompatImageView,
        val text: AppCompatTextView,
    )

    private val indexItems: MutableList<Index>

    /**
     * The list must be filled here, before the capturing properties below, because Kotlin runs
     * property initialisers and init blocks in declaration order. Moved after them, the captures
     * would map an empty list.
     */
    init {
        indexItems = mutableListOf()
        createIndexItems()
    }

    /**
     * Snapshots of each marker's layout state, indexed like indexItems. applyIndexStates uses them
     * to reset every marker on each bind.
     */
    private val defaultTextColors = indexItems.map { it.text.textColors }
    private val defaultBackgrounds = indexItems.map { it.background.drawable }
    private val defaultVisibilities = indexItems.map { it.container.visibility }

    private fun createIndexItems() {
        indexItems.add(Index(teaser1Container, teaser1Background, teaser1Index))
        indexItems.add(Index(teaser2Container, teaser2Background, teaser2Index))
        indexItems.add(Index(teaser3Container, teaser3Background, teaser3Index))
        indexItems.add(Index(teaser4Container, teaser4Background, teaser4Index))
        indexItems.add(Index(teaser5Container, teaser5Background, teaser5Index))
    }

    /**
     * Counts true entries as read. For example, [true, false, true] gives 2 read out of 3 total,
     * which are formatted into footer_headline.
     */
    private fun updateFooter(readArticlesList: List<Boolean>){
        val listSize = readArticlesList.size
        var readCount = 0
        readArticlesList.forEach {
            if(it) readCount += 1
        }

        val articlesReadCount = readCount
        val totalCount = listSize

        val text = String.format(
            itemView.context.resources.getString(
                R.string.footer_headline
            ),
            articlesReadCount,
            totalCount,
        )
        readStatusText.text = text
    }

    private fun applyIndexStates(readArticlesList: List<Boolean>){
        val count = readArticlesList.size
        indexItems.forEachIndexed { i, item ->
            item.text.setTextColor(defaultTextColors[i])
            item.background.setImageDrawable(defaultBackgrounds[i])
            item.container.visibility = defaultVisibilities[i]
        }
        // Entries past the fifth still count in the footer but get no marker. Markers at or beyond
        // the list size keep their restored default visibility.
        for (i in 0 until count) {
                // Only five index markers exist
                if(i <= 4){
                    val item = indexItems[i]

                    // Only read entries change colour and background here. Markers start from
                    // their layout defaults, restored above.
                    if(readArticlesList[i]){

                        item.text.setTextColor(
                            itemView.context.getColorFromAttr(
                                com.google.android.material.R.attr.colorPrimarySurface
                            )
                        )

                        item.background.setImageDrawable(
                            ContextCompat.getDrawable(
                                itemView.context,
                                R.drawable.shape_digest_footer_filled_index_circle_background
                            )
                        )
                    }

                    // Every entry within the list shows its marker, read or not, so a three-entry
                    // list shows markers one to three.
                    item.container.visibility = View.VISIBLE
                }
        }

    }


    private fun bindReadStates(readArticlesList: List<Boolean>) {
        applyIndexStates(readArticlesList)
        updateFooter(readArticlesList)
    }

    /**
     * The item must be a FooterItem. Each Boolean in articlesReadStatus marks the entry at that
     * position as read.
     */
    override fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>) {
        val footerItem = item as ListItem.FooterItem
        bindReadStates(footerItem.articlesReadStatus)
    }
}
