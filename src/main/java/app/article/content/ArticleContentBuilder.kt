/*
 * Keeps the ordered list of items an article screen shows by position, and places adverts in it.
 * It starts with a lead and a loading item. setContents replaces these with the lead, an action
 * bar, the body and, for unlocked articles, a footer. Adding the footer records bodyEndIndex,
 * which the insert methods need: each advert goes after the nth paragraph and only inside the
 * body. When subscriptions are enabled and active, no adverts are added, and Taboola items are
 * taken only once the footer ends the list.
 */
package app.article.content

import com.jaltevio.article.fragment.adapter.content.ActionBarContent
import com.jaltevio.article.fragment.adapter.content.BottomActionBarContent
import com.jaltevio.article.fragment.adapter.content.BottomSpacingContent
import com.jaltevio.article.fragment.adapter.content.CommentCountContent
import com.jaltevio.article.fragment.adapter.content.ContentBannerAdvert
import com.jaltevio.article.fragment.adapter.content.ContentExtraMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ContentMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ContentMelsadexAdvert
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.article.fragment.adapter.content.LastParagraphSpacingContent
import com.jaltevio.article.fragment.adapter.content.LeadContent
import com.jaltevio.article.fragment.adapter.content.LoadingContent
import com.jaltevio.article.fragment.adapter.content.MoreTagsContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedItemContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedTitleContent
import com.jaltevio.article.fragment.adapter.content.WebContent
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.ParagraphContent
import com.jaltevio.domain.model.content.VideoContent

class ArticleContentBuilder(
    private val melsadexEnabled: Boolean,
    private val subscriptionEnabled: Boolean,
    private val subscriptionActive: Boolean
) {
    private var contents: MutableList<Content> = mutableListOf()

    /**
     * Index where the footer begins. It stays null until setContents adds a footer, and it grows
     * by one with each advert inserted in the body.
     */
    private var bodyEndIndex: Int? = null

    /**
     * Positions of inserted adverts, or -1 when none was placed; the getters read the list back at
     * these indices.
     */
    private var mpuIndex = -1
    private var extraMpuIndex = -1
    private var bannerIndex = -1

    init {
        initLeadContent()
    }


    private fun addFooterContent(leadMedia: LeadContent) {
        // Recorded before any footer item is added, so it points at the first footer position.
        bodyEndIndex = contents.size

        addLeadImageCredit(leadMedia)

        contents.add(BottomActionBarContent())
        contents.add(CommentCountContent())
        contents.add(MoreTagsContent())
        contents.add(LastParagraphSpacingContent())
        contents.add(BottomSpacingContent())
    }

    private fun addLeadImageCredit(leadMediaContent: LeadContent) {
        val cutlineText =
            when (leadMediaContent.content) {
                is GalleryContent -> (leadMediaContent.content as GalleryContent).image?.cutline
                is VideoContent -> (leadMediaContent.content as VideoContent).image?.cutline
                is ImageContent -> (leadMediaContent.content as ImageContent).cutline
                else -> ""
            }
        val isImageContent = leadMediaContent.content is ImageContent

        // Only image leads with a non-empty cutline get a credit line.
        if (isImageContent && !cutlineText.isNullOrEmpty()) {
            contents.add(ImageCreditContent(cutlineText))
        }
    }

    private fun insertMelsadexAdvert() {
        if (subscriptionActive && subscriptionEnabled) return

        // Position 3 follows the lead, the action bar and the first body item, so lists of three
        // items or fewer get no advert.
        if (melsadexEnabled && contents.size > 3) {
            contents.add(3, ContentMelsadexAdvert())
        }
    }

    /**
     * Returns the list index of the nth ParagraphContent, skipping index 0, or defaultValue when
     * there are fewer paragraphs. Example: with paragraphs at 2, 3 and 5 and n = 3, the result is
     * 5.
     */
    private fun findParagraphIndex(
        contentList: List<Content>,
        defaultValue: Int,
        nthParagraphIndex: Int
    ) =
        contentList
            .filterIndexed { index, content -> index > 0 && isParagraph(content) }
            .getOrNull(nthParagraphIndex - 1)
            ?.let { contentList.indexOf(it).takeIf { index -> index > -1 } }
            ?: defaultValue

    private fun insertAdvertAt(requestedPosition: Int, content: Content): Int {
        // With no footer, either before setContents or for a locked article, no advert is placed.
        val bodyEndIndex = bodyEndIndex ?: return -1
        // The advert goes right after the chosen paragraph: 6 in the example above. With too few
        // paragraphs this gives bodyEndIndex + 1, which is rejected below.
        val position = findParagraphIndex(contents, bodyEndIndex, requestedPosition) + 1

        return when {
            position >= contents.size || position >= bodyEndIndex -> -1
            else -> {
                contents.add(position, content)
                // The footer moves down one place after the insert.
                this.bodyEndIndex = bodyEndIndex?.plus(1)
                position
            }
        }
    }

    private fun isParagraph(content: Content) = content is ParagraphContent

    private fun initLeadContent() {
        val lead = createLeadContent(contents)
        // contents is still empty here, so the lead falls back to an ImageContent.
        contents = ArrayList<Content>(2)
        contents.add(0, lead)
        contents.add(1, LoadingContent())
    }

    fun addTaboolaItem(item: TaboolaFeedItemContent): Boolean {
        val isActiveBottomSpacing = contents.lastOrNull() is BottomSpacingContent

        if (isActiveBottomSpacing && !contents.contains(item)) {
            // Inserts ahead of the item just before BottomSpacingContent. For example, with 7
            // items it goes to index 5. An item already in the list is refused.
            val insertPosition = contents.lastIndex - 1
            contents.add(insertPosition, item)
            return true
        }
        return false
    }

    fun getContent(position: Int): Content = contents[position]

    /**
     * Adverts are reported only once real content has replaced the loading item.
     */
    fun getBannerAdvert(): ContentBannerAdvert? = if (hasContentAfterLead()
        && bannerIndex != -1
    ) getContent(bannerIndex) as? ContentBannerAdvert else null

    fun getBottomActionBarIndex(): Int? = contents
        .indexOfFirst { it is BottomActionBarContent }
        .takeIf { it != -1 }

    fun getExtraMpuContent(): Content? = if (hasContentAfterLead()
        && extraMpuIndex != -1
    ) getContent(extraMpuIndex) else null

    fun getMpuContent(): Content? = if (hasContentAfterLead()
        && mpuIndex != -1
    ) getContent(mpuIndex) else null

    /**
     * Counts every item except Taboola feed items and titles.
     */
    fun getContentCountExcludingTaboola() =
        contents.mapNotNull { if (it !is TaboolaFeedItemContent && it !is TaboolaFeedTitleContent) it else null }.size

    fun insertBannerAdvert(): Int {
        if (subscriptionActive && subscriptionEnabled) return -1

        // Banner, extra MPU and MPU target the 10th, 7th and 3rd paragraph respectively.
        bannerIndex = insertAdvertAt(10, ContentBannerAdvert())
        return bannerIndex
    }

    fun insertExtraMpuAdvert(): Int {
        if (subscriptionActive && subscriptionEnabled) return -1

        extraMpuIndex = insertAdvertAt(7, ContentExtraMpuAdvert())
        return extraMpuIndex
    }

    fun insertMpuAdvert(): Int {
        if (subscriptionActive && subscriptionEnabled) return -1

        mpuIndex = insertAdvertAt(3, ContentMpuAdvert())
        return mpuIndex
    }

    /**
     * False in the initial state, where index 1 holds LoadingContent.
     */
    fun hasContentAfterLead(): Boolean = contents.size >= 2 && contents[1] !is LoadingContent

    /**
     * True only while the loading item is last, as in the initial state.
     */
    fun isLoading() = contents.lastOrNull() is LoadingContent

    /**
     * The first input item becomes the lead and the rest follow an action bar. The input needs at
     * least one item, since subList(1, size) fails on an empty list.
     */
    fun setContents(contents: List<Content>, isArticleLocked: Boolean) {
        this.contents = mutableListOf()
        val lead = createLeadContent(contents)
        this.contents.add(0, lead)
        this.contents.add(1, ActionBarContent())
        this.contents.addAll(2, contents.subList(1, contents.size))
        insertMelsadexAdvert()
        if (!isArticleLocked) addFooterContent(lead)
    }

    /**
     * Keeps a lead built from the current first item and replaces everything after it with
     * WebContent.
     */
    fun setWebContent() {
        val lead: Content = createLeadContent(contents)
        contents = ArrayList(2)
        contents.add(lead)
        contents.add(WebContent())
    }

    fun getSize(): Int = contents.size

    companion object {
        /**
         * Wraps the first item as the lead, or uses an ImageContent when the list is null or
         * empty.
         */
        private fun createLeadContent(contents: List<Content>?): LeadContent {
            val firstItem: Content? = if (!contents.isNullOrEmpty()) contents.get(0) else null

            return firstItem?.let { LeadContent(it) }
                ?: LeadContent(ImageContent(""))
        }
    }

}
