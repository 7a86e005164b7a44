/*
 * Shows an article as a RecyclerView list whose rows come from one ArticleContentBuilder held in
 * contentCollection. getItemViewType first checks the adapter-specific items (lead, adverts,
 * Taboola, spacers, action bars) in contentViewType, then falls back to domain content such as
 * paragraphs, images, videos and embeds. onCreateViewHolder builds a holder for each type number,
 * and onBindViewHolder hands every holder the same click relay, cache and article together with
 * its item. The ad and Taboola insert methods change the builder and return an index, or notify
 * the RecyclerView themselves. clear() drops the builder, after which the count is 0 and the
 * nullable-guarded methods do nothing.
 */
package app.article.adapter

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import ads.inread.InReadAdLoader
import app.melsadex.MelsadexController
import app.article.binding.WebViewDetailBinding
import app.article.content.ArticleContentBuilder
import app.article.holder.ActionBarContentHolder as ActionBarHolder
import app.article.holder.AdContentHolder
import app.article.holder.AdViewHolder
import app.article.holder.ArticleContentHolder
import app.article.holder.ArticleContentViewHolder
import app.article.holder.ArticleCoverTapViewHolder
import app.article.holder.ArticleCoverViewHolder
import app.article.holder.ArticleFactboxHolder
import app.article.holder.ArticleWebEmbeddedContentHolder
import app.article.holder.BottomActionBarHolder
import app.article.holder.CommentsCountHolder
import app.article.holder.EmptyViewHolder
import app.article.holder.GapHolder
import app.article.holder.ImageCreditHolder
import app.article.holder.LeadMediaViewHolder
import app.article.holder.MoreTagsViewHolder
import app.article.holder.OverflowHolder
import app.article.holder.PaywallContentHolder
import app.article.holder.PlaceholderContentHolder
import app.article.holder.ParagraphViewHolder
import app.article.holder.ShareViewHolder
import app.article.holder.SpacerViewHolder
import app.article.holder.SubscriptionViewHolder
import app.article.holder.TaboolaContentHolder
import app.article.holder.TwitterViewHolder
import app.article.holder.WebViewHolder
import app.article.holder.ArticleCoverViewHolder2 as YoutubeCoverViewHolder
import article.moretags.MoreTagsLayout as MoreTagsView
import app.articlecomments.CommentCountView
import app.content.repository.AppConfig
import app.content.repository.SyncManager
import app.di5.AppComponent
import app.domain.check.DomainChecker
import app.domain.check.Enabled
import relay.EventRelay
import app.newsfeed.ArticleElementType
import app.resources.DimenIds
import app.resources.LayoutIds
import app.resources.ViewIds
import subscription.SubscriptionRepository
import app.taboola.TaboolaController
import app.theme.res.AppLayoutRes
import app.ui.base.OverFlowingContentView
import ui.cover.CoverImageView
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
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.article.fragment.adapter.content.PaywallContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedItemContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedTitleContent
import com.jaltevio.article.fragment.adapter.content.WebContent
import com.jaltevio.article.fragment.leadmedia.JobTitleLeadMediaView
import com.jaltevio.article.fragment.leadmedia.OpinionLeadMediaView
import com.jaltevio.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.EmbeddedContent
import com.jaltevio.domain.model.content.FactboxContent
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.InstagramContent
import com.jaltevio.domain.model.content.LiveEventContent
import com.jaltevio.domain.model.content.ParagraphContent
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.domain.model.content.tweet.Tweet

/**
 * Adapter for the content items that make up the Article page.
 */
class ArticleContentAdapter(
    context: Context,
    private val configRepository: AppConfig,
    private val articleUi: ArticleUi,
    melsadexController: MelsadexController,
    private val clicks: EventRelay<DetailEvent>,
    private val adapterContentCache: ContentCache,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val subscriptionRepository: SubscriptionRepository,
    private val networkChecker: Enabled,
    private val paywallRepository: SyncManager,
    private val taboolaController: TaboolaController,
    private val domainChecker: DomainChecker
) : RecyclerView.Adapter<ArticleContentHolder>() {

    /**
     * The AppComponent is resolved on first access to viewHolderFactory, which usually happens
     * while the first holder is created. ViewHolderFactoryInitializer is the function that
     * produces it.
     */
    private val viewHolderFactoryLazy = lazy(ViewHolderFactoryInitializer(context))
    /**
     * The three flags are read once, at construction, from the Melsadex controller, reading mode
     * and the subscription state. Later changes to them do not reach the builder. The field is
     * nullable so that clear() can drop it; public callers then get 0, -1 or null.
     */
    private var contentCollection: ArticleContentBuilder? = ArticleContentBuilder(
        melsadexEnabled = melsadexController.isEnabled(articleUi),
        subscriptionEnabled = configRepository.isReadingMode,
        subscriptionActive = subscriptionRepository.isSubscribed()
    )
    /**
     * Inflated once in init and handed to every Melsadex holder, so only one Melsadex view exists
     * per adapter.
     */
    private val melsadexContainer: ViewGroup
    /**
     * The ad loader built around melsadexContainer in init; it lives as long as the adapter.
     */
    private val melsadexView: InReadAdLoader

    /**
     * Holders take this component to reach userSession, pushNotifier and adsRepository.
     */
    private val viewHolderFactory: AppComponent
        get() = viewHolderFactoryLazy.value

    /**
     * Calls addTaboolaItem with a feed item built from 0 and returns its Boolean result.
     * insertTaboolaFeedItem treats true as "a row was added" and only then notifies.
     */
    private fun hasTaboolaFeedItem(collection: ArticleContentBuilder) =
        collection.addTaboolaItem(TaboolaFeedItemContent(0))

    /**
     * Opinion articles get TYPE_LEAD_ANIMATED (1) and all others get TYPE_LEAD (0).
     * onCreateViewHolder then picks the matching lead view.
     */
    private fun leadViewType(): Int =
        if (articleUi.isOpinion) TYPE_LEAD_ANIMATED else TYPE_LEAD

    /**
     * Used for TYPE_LEAD holders.
     */
    private fun createLeadView(context: Context) =
        JobTitleLeadMediaView(context)

    /**
     * Used for TYPE_LEAD_ANIMATED holders.
     */
    private fun createMpuView(context: Context) =
        OpinionLeadMediaView(context)

    /**
     * Any unrecognised content or video subtype maps to TYPE_UNKNOWN (-1), which
     * onCreateViewHolder turns into an empty fallback holder.
     */
    private fun unknownViewType(detailMessage: String): Int {
        return TYPE_UNKNOWN
    }

    /**
     * Returns early if the adapter has been cleared or the builder is still loading. Subscribed
     * users in reading mode never get a Taboola item.
     */
    fun insertTaboolaFeedItem() {
        contentCollection ?: return
        if (contentCollection?.isLoading() == true) return
        // Read before the add. With 10 rows beforehand, position 9 is reported as inserted, so the
        // new row is announced at the slot the last row held.
        val itemCount = itemCount
        contentCollection?.let { collection ->
            if (subscriptionRepository.isSubscribed() &&
                configRepository.isReadingMode) return

            if (hasTaboolaFeedItem(collection)) {
                notifyItemRangeInserted(itemCount - 1, 1)
            }
        }
    }

    /**
     * Only drops the builder and sends no notification. The caller must refresh the RecyclerView
     * so it stops asking for positions that no longer exist.
     */
    fun clear() {
        contentCollection = null
    }

    /**
     * Null until the banner advert has been inserted, and again after clear().
     */
    fun getSentinelContent(): Content? = contentCollection?.getBannerAdvert()

    /**
     * Runs after the property initializers above, so contentCollection and the lazy already exist.
     * The two Melsadex vals must be assigned here.
     */
    init {
        // Ensure item ID lookups are supported.
        setHasStableIds(true)

        // Inflate the Melsadex container up front; the Melsadex holder reuses it
        val inflater = LayoutInflater.from(context)
        // Inflated once with no parent, so a single Melsadex view is built per adapter and keeps its
        // ad state across rebinds.
        melsadexContainer = inflater.inflate(LayoutIds.melsadex_container, null, false) as ViewGroup
        // Both lookups are dereferenced with !! below, so the Melsadex layout must contain these
        // ids or construction throws.
        val nextBtn = melsadexContainer.findViewById<View>(ViewIds.btnSubscription)
        val melsadexContainerFl = melsadexContainer.findViewById<FrameLayout>(ViewIds.flMelsadex)
        // The loader receives the container, its inner frame, the subscription button, reading
        // mode, the article URL and the click relay.
        val adveryWrapper = melsadexController.createAdLoader(
            melsadexContainer,
            melsadexContainerFl!!,
            nextBtn!!,
            configRepository.isReadingMode,
            articleUi.url,
            clicks
        )
        melsadexView = adveryWrapper
    }

    /**
     * Returns 0 once clear() has run, so the list shows no rows.
     */
    override fun getItemCount(): Int {
        return contentCollection?.getSize() ?: 0
    }

    /**
     * Stable IDs come from the hashCode of each content id. Items with equal ids therefore share
     * an ID. This needs the builder to be present and throws after clear().
     */
    override fun getItemId(position: Int): Long {
        return contentCollection!!.getContent(position)
            .id
            .hashCode()
            .toLong()
    }

    /**
     * @return The extra MPU content, or null if it has not been inserted
     */
    fun getHeadContent(): Content? = contentCollection?.getExtraMpuContent()

    /**
     * @return The MPU content, or null if it has not been inserted
     */
    fun getTailContent(): Content? = contentCollection?.getMpuContent()

    /**
     * @return The number of content items not including Taboola, or 0 once cleared
     */
    fun getPendingCount(): Int = contentCollection?.getContentCountExcludingTaboola() ?: 0

    /**
     * The first stage handles the adapter's own items. Only when it returns -1 is the item matched
     * against the domain content classes below.
     */
    override fun getItemViewType(position: Int): Int {
        contentViewType(position).takeIf { it != TYPE_UNKNOWN }
            ?.let { return it }

        // Fall back on examining the type to format the view
        val content = contentCollection!!.getContent(position)
        // VideoContent is split by subtype: a YouTube subtype gives 3, a JW subtype gives 23, and
        // anything else gives -1 and the fallback holder.
        return when (content) {
            is ParagraphContent -> TYPE_PARAGRAPH
            is ImageContent -> TYPE_IMAGE
            is GalleryContent -> TYPE_GALLERY
            is VideoContent -> videoViewType(content.subType)
            is Tweet -> TYPE_TWEET
            is InstagramContent -> TYPE_INSTAGRAM
            is EmbeddedContent -> TYPE_EMBEDDED
            is LiveEventContent -> TYPE_LIVE_EVENT
            is FactboxContent -> TYPE_FACTBOX
            is PaywallContent -> TYPE_PAYWALL_CONTENT
            else -> unknownViewType("Unknown content type: $content")
        }
    }

    /**
     * Maps the content at [position] to the view type of an adapter-specific content item,
     * or [UNKNOWN_TYPE] if the content is none of these.
     */
    private fun contentViewType(position: Int): Int {
        // Copied into a non-null local so the lookup below does not re-read the mutable field. It
        // throws if the adapter was cleared.
        val contentCollection = contentCollection!!
        val content = contentCollection.getContent(position)
        // Returns UNKNOWN_TYPE (-1) for anything that is not an adapter-specific item, which sends
        // getItemViewType on to its type check.
        return when (content) {
            is LeadContent -> leadViewType()
            is ContentMpuAdvert -> TYPE_MPU_ADVERT
            is ContentExtraMpuAdvert -> TYPE_EXTRA_MPU_ADVERT
            is ContentBannerAdvert -> TYPE_BANNER_ADVERT
            is ContentMelsadexAdvert -> MELSADEX_VIEW_IDENTIFIER
            is LoadingContent -> TYPE_PROGRESS_BAR
            is TaboolaFeedTitleContent -> TYPE_TABOOLA_HEADER
            is TaboolaFeedItemContent -> TYPE_TABOOLA_FEED
            is MoreTagsContent -> TYPE_MORE_TAGS
            is WebContent -> TYPE_WEB_CONTENT
            is CommentCountContent -> TYPE_COMMENT_COUNT
            is ImageCreditContent -> TYPE_IMAGE_CREDIT
            is LastParagraphSpacingContent -> TYPE_SPACE_LAST_PARAGRAPH
            is BottomSpacingContent -> TYPE_SPACE_BOTTOM
            is OverFlowingContent -> TYPE_OVERFLOW
            is ActionBarContent -> TYPE_ACTION_BAR
            is PaywallContent -> TYPE_PAYWALL_CONTENT
            is BottomActionBarContent -> TYPE_BOTTOM_ACTION_BAR
            else -> UNKNOWN_TYPE
        }
    }

    /**
     * YouTube is tested before JW, so a subtype that both match is treated as YouTube.
     */
    private fun videoViewType(videoSubType: String): Int {
        return when {
            isYoutubeVideo(videoSubType) -> VIDEO_YOUTUBE_IDENTIFIER
            isJwVideo(videoSubType) -> VIDEO_JW_IDENTIFIER
            else -> unknownViewType("Unknown video type: $videoSubType")
        }
    }

    /**
     * Binds the content at the given position to the holder.
     */
    override fun onBindViewHolder(holder: ArticleContentHolder, position: Int) {
        // The holder binds itself from the relay, the shared content cache, the article and the
        // item at this position.
        holder.bindHolder(
            clicks,
            adapterContentCache,
            articleUi,
            contentCollection!!.getContent(position)
        )
    }

    /**
     * Logs the article id and the view type each time a new holder is built.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleContentHolder {
        Logger.log("[%s] Created holder type=%s", articleUi.id, viewType)

        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_LEAD -> LeadMediaViewHolder(
                createLeadView(context),
                viewHolderFactory
            )
            // -1 from either mapping stage lands here and gets an empty holder.
            TYPE_UNKNOWN -> createFallbackHolder(parent, viewType)
            TYPE_LEAD_ANIMATED -> LeadMediaViewHolder(
                createMpuView(context),
                viewHolderFactory
            )
            TYPE_PARAGRAPH -> {
                // The paragraph view is themed with the text appearance that userSession returns
                // for the article style. An empty style is passed when articleStyle is null.
                val fontFamily = viewHolderFactory.userSession.getTextAppearance(articleUi.articleStyle.orEmpty())
                val contextWrapper = ContextThemeWrapper(context, fontFamily)
                val paragraphView = ParagraphContentTypeView(contextWrapper)
                ParagraphViewHolder(
                    paragraphView,
                    viewHolderFactory
                )
            }
            // Galleries, images and YouTube videos all use a CoverImageView with a placeholder
            // provider. Only the holder class differs.
            TYPE_GALLERY -> {
                val coverImageView = CoverImageView(context)
                coverImageView.setPlaceholderProvider(
                    viewHolderFactory.pushNotifier,
                    coverImageView
                )
                ArticleCoverViewHolder(coverImageView, viewHolderFactory)
            }
            TYPE_IMAGE -> {
                val coverImageView = CoverImageView(context)
                coverImageView.setPlaceholderProvider(
                    viewHolderFactory.pushNotifier,
                    coverImageView
                )
                ShareViewHolder(coverImageView, viewHolderFactory)
            }
            // VideoContent with a YouTube subtype.
            VIDEO_YOUTUBE_IDENTIFIER -> {
                val coverImageView = CoverImageView(context)
                coverImageView.setPlaceholderProvider(
                    viewHolderFactory.pushNotifier,
                    coverImageView
                )
                YoutubeCoverViewHolder(coverImageView, viewHolderFactory)
            }
            // Both constants equal 6, so these two labels are one view type. They share a margined
            // web container and ArticleContentViewHolder.
            TYPE_INSTAGRAM,
            TYPE_LIVE_EVENT -> {
                val webContainer = createWebContainer(parent)
                ArticleContentViewHolder(webContainer, viewHolderFactory, lifecycleScope)
            }
            TYPE_EMBEDDED -> ArticleWebEmbeddedContentHolder(
                inflater.inflate(
                    LayoutIds.article_content_embedded,
                    parent,
                    false
                ),
                viewHolderFactory
            )
            // Tweets go in the same margined container as the other embeds. The holder gets the
            // network checker.
            TYPE_TWEET -> {
                val webContainer = createWebContainer(parent)
                TwitterViewHolder(webContainer, networkChecker)
            }
            TYPE_WEB_CONTENT -> {
                val binding = WebViewDetailBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                WebViewHolder(binding, networkChecker)
            }
            TYPE_COMMENT_COUNT -> {
                val itemView = CommentCountView(context)
                // Melsadex reload needs a logged-in user and an article that allows Melsadex.
                val shouldReloadMelsadexView = isMelsadexEnabled(configRepository, articleUi)
                CommentsCountHolder(
                    itemView,
                    shouldReloadMelsadexView,
                    viewHolderFactory,
                    lifecycleScope
                )
            }
            // The loading row shown for LoadingContent.
            TYPE_PROGRESS_BAR -> PlaceholderContentHolder(
                inflater.inflate(LayoutIds.article_progress_loader, parent, false) as LinearLayout
            )
            TYPE_IMAGE_CREDIT -> ImageCreditHolder.create(context)
            TYPE_SPACE_LAST_PARAGRAPH -> SpacerViewHolder.create(context)
            // Uses the same article-style theming as paragraphs. The view is created in code with
            // no parent, so it gets full-width, wrap-height RecyclerView params explicitly.
            TYPE_OVERFLOW -> {
                val fontFamily = viewHolderFactory.userSession.getTextAppearance(articleUi.articleStyle.orEmpty())
                val contextWrapper = ContextThemeWrapper(context, fontFamily)
                val overFlowView = OverFlowingContentView(contextWrapper)
                overFlowView.applyPlaceholder(viewHolderFactory.pushNotifier, overFlowView)
                overFlowView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                OverflowHolder(overFlowView, viewHolderFactory)
            }
            TYPE_SPACE_BOTTOM -> GapHolder.create(context)
            // Row for MoreTagsContent.
            TYPE_MORE_TAGS -> {
                val tagsView = MoreTagsView(context)
                MoreTagsViewHolder(tagsView)
            }
            TYPE_ACTION_BAR -> {
                // The same login-and-comments check as the comment-count row, evaluated when the
                // holder is created.
                val shouldReloadMelsadexView = isMelsadexEnabled(configRepository, articleUi)
                ActionBarHolder(
                    inflater.inflate(LayoutIds.article_content_actionbar, parent, false),
                    shouldReloadMelsadexView,
                    viewHolderFactory.adsRepository,
                    isNotLiveArticle = !articleUi.isLiveEvent,
                    configRepository.isReadingMode,
                    configRepository.isPersonalised,
                    lifecycleScope
                )
            }
            // All three advert types inflate the same container layout. MPU and extra MPU show a
            // title and the banner does not. Separate type numbers keep each kind in its own
            // recycle pool.
            TYPE_MPU_ADVERT -> AdViewHolder(
                itemView = inflater.inflate(
                    AppLayoutRes.mpu_advert_container,
                    parent,
                    false
                ),
                showTitle = true,
                subscriptionEnabled = configRepository.isReadingMode
            )
            TYPE_EXTRA_MPU_ADVERT -> AdViewHolder(
                itemView = inflater.inflate(
                    AppLayoutRes.mpu_advert_container,
                    parent,
                    false
                ),
                showTitle = true,
                subscriptionEnabled = configRepository.isReadingMode
            )
            TYPE_BANNER_ADVERT -> AdViewHolder(
                itemView = inflater.inflate(
                    AppLayoutRes.mpu_advert_container,
                    parent,
                    false
                ),
                showTitle = false,
                subscriptionEnabled = configRepository.isReadingMode
            )
            // Each holder of this type reuses the single melsadexContainer. A second holder in use at
            // the same time would try to attach a view that already has a parent.
            MELSADEX_VIEW_IDENTIFIER -> AdContentHolder(melsadexContainer)

            // JW videos also use a CoverImageView, bound through the tap holder.
            VIDEO_JW_IDENTIFIER -> {
                val videoView = CoverImageView(context)
                videoView.setPlaceholderProvider(viewHolderFactory.pushNotifier, videoView)
                ArticleCoverTapViewHolder(videoView, viewHolderFactory)
            }
            // Factbox layout inflated into the list.
            TYPE_FACTBOX -> ArticleFactboxHolder(
                inflater.inflate(LayoutIds.article_content_factbox, parent, false),
                viewHolderFactory
            )
            // Header row above the Taboola feed. Its holder gets the reading-mode flag.
            TYPE_TABOOLA_HEADER -> SubscriptionViewHolder(
                inflater.inflate(LayoutIds.taboola_feed_title, parent, false),
                configRepository.isReadingMode
            )
            // One Taboola feed row. onViewRecycled empties its itemContainer when the row is
            // recycled.
            TYPE_TABOOLA_FEED -> TaboolaContentHolder(
                inflater.inflate(LayoutIds.taboola_feed_item, parent, false) as ViewGroup,
                taboolaController,
                configRepository,
                domainChecker
            )
            // The paywall row gets the config, the sync manager and the lifecycle scope.
            TYPE_PAYWALL_CONTENT -> PaywallContentHolder(
                inflater.inflate(LayoutIds.view_paywall_content_type, parent, false),
                configRepository,
                paywallRepository,
                lifecycleScope
            )
            // Row for BottomActionBarContent. refreshPendingItems rebinds it through
            // getBottomActionBarIndex.
            TYPE_BOTTOM_ACTION_BAR -> {
                BottomActionBarHolder(
                    inflater.inflate(LayoutIds.article_content_bottom_actionbar, parent, false)
                )
            }
            else -> createFallbackHolder(parent, viewType)
        }
    }

    /**
     * Gives view types that have no dedicated holder an EmptyViewHolder inside a margined
     * container, so such items render as an empty row.
     */
    private fun createFallbackHolder(parent: ViewGroup, viewType: Int): ArticleContentHolder {
        IllegalArgumentException("Unexpected viewType: $viewType")
        val webContainer = createWebContainer(parent)
        return EmptyViewHolder(webContainer)
    }

    /**
     * Taboola holders have their itemContainer emptied before reuse, so a recycled row starts
     * without the previous item's views. Other holders are left as they are.
     */
    override fun onViewRecycled(holder: ArticleContentHolder) {
        if (holder is TaboolaContentHolder) {
            holder.itemContainer.removeAllViews()
        }
    }

    /**
     * Hands the list and the lock flag to the builder without notifying the RecyclerView. The
     * caller has to send the change.
     */
    fun updateContent(contentList: List<Content>, isArticleLocked: Boolean) {
        contentCollection?.setContents(contentList, isArticleLocked)
    }

    /**
     * Asks the builder to set its web content. No notification is sent here either.
     */
    fun reloadContent() {
        contentCollection?.setWebContent()
    }

    /**
     * Inserts the banner advert if it is missing and the user is not subscribed.
     * Returns the inserted index, or -1 if no advert needs to be inserted.
     */
    fun getFirstMissingIndex(): Int {
        // For example, with no banner yet and no subscription, this returns the index from
        // insertBannerAdvert. If a banner exists, the user is subscribed, or the adapter was
        // cleared, it returns -1.
        contentCollection?.let { contentCollection ->
            if (contentCollection.getBannerAdvert() == null &&
                !subscriptionRepository.isSubscribed()
            ) return contentCollection.insertBannerAdvert()
        }
        return -1
    }

    /**
     * Same pattern for the extra MPU: it inserts and returns the index only when the extra MPU is
     * missing and the user is not subscribed; otherwise it returns -1.
     */
    fun getSecondMissingIndex(): Int {
        contentCollection?.let { contentCollection ->
            if (contentCollection.getExtraMpuContent() == null &&
                !subscriptionRepository.isSubscribed()
            ) return contentCollection.insertExtraMpuAdvert()
        }
        return -1
    }

    /**
     * Same pattern for the MPU advert. The index is returned for the caller to notify.
     */
    fun getThirdMissingIndex(): Int {
        contentCollection?.let { contentCollection ->
            if (contentCollection.getMpuContent() == null &&
                !subscriptionRepository.isSubscribed()
            ) return contentCollection.insertMpuAdvert()
        }
        return -1
    }

    /**
     * Refreshes the item at position 1 and, if present, the bottom action bar.
     */
    fun refreshPendingItems() {
        // Position 1 is rebound on every call. The bottom action bar is rebound only when the
        // builder reports an index for it.
        notifyItemChanged(1)

        contentCollection?.getBottomActionBarIndex()?.let {
            notifyItemChanged(it)
        }
    }

    companion object {

        /**
         * Container for Instagram, live event, tweet and fallback rows. It has the same dimension
         * margin on all four sides and centres its children.
         */
        private fun createWebContainer(parent: ViewGroup): LinearLayout {
            val webContainer = LinearLayout(parent.context)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val margin = parent.context.resources.getDimensionPixelSize(DimenIds.article_content_web_view_margin)
            params.leftMargin = margin
            params.rightMargin = margin
            params.topMargin = margin
            params.bottomMargin = margin
            webContainer.gravity = Gravity.CENTER
            webContainer.layoutParams = params
            return webContainer
        }

        /**
         * Needs both a logged-in user and an article that allows Melsadex.
         */
        private fun isMelsadexEnabled(configRepository: AppConfig, articleUi: ArticleUi): Boolean {
            // Both conditions must hold. A logged-out user, or an article with comments off, gives
            // false.
            return configRepository.isLoggedIn && articleUi.isCommentsOn
        }

        /**
         * Delegates to the JW_VIDEO element type's matchesType.
         */
        private fun isJwVideo(videoType: String): Boolean {
            return ArticleElementType.JW_VIDEO.matchesType(videoType)
        }

        /**
         * Delegates to the YOUTUBE_VIDEO element type's matchesType.
         */
        private fun isYoutubeVideo(videoType: String): Boolean {
            return ArticleElementType.YOUTUBE_VIDEO.matchesType(videoType)
        }

        /**
         * View-type numbers returned by getItemViewType and matched in onCreateViewHolder. Equal
         * numbers share a holder pool, as Instagram and live event do with 6. TYPE_UNKNOWN is an
         * alias for UNKNOWN_TYPE (-1).
         */
        const val VIDEO_JW_IDENTIFIER: Int = 23

        const val TYPE_SPACE_BOTTOM: Int = 17
        private const val TYPE_SPACE_LAST_PARAGRAPH = 18
        const val TYPE_IMAGE_CREDIT: Int = 16
        private const val TYPE_PROGRESS_BAR = 10
        private const val TYPE_PARAGRAPH = 2
        const val TYPE_TWEET: Int = 7
        private const val TYPE_INSTAGRAM = 6
        private const val TYPE_EMBEDDED = 15
        private const val TYPE_IMAGE = 4
        private const val TYPE_GALLERY = 5
        private const val TYPE_LEAD = 0
        const val MELSADEX_VIEW_IDENTIFIER: Int = 22
        private const val TYPE_TABOOLA_HEADER = 11
        private const val TYPE_TABOOLA_FEED = 12
        const val VIDEO_YOUTUBE_IDENTIFIER: Int = 3
        private const val TYPE_LEAD_ANIMATED = 1
        private const val TYPE_FACTBOX = 21
        private const val TYPE_OVERFLOW = 24
        private const val TYPE_MORE_TAGS = 25
        private const val TYPE_LIVE_EVENT = 6
        private const val TYPE_WEB_CONTENT = 13
        private const val TYPE_COMMENT_COUNT = 14
        private const val TYPE_PAYWALL_CONTENT = 28
        private const val TYPE_BOTTOM_ACTION_BAR = 29
        private const val TYPE_ACTION_BAR = 27
        private const val TYPE_MPU_ADVERT = 8
        private const val TYPE_EXTRA_MPU_ADVERT = 26
        private const val TYPE_BANNER_ADVERT = 19
        private const val UNKNOWN_TYPE = -1
        private const val TYPE_UNKNOWN = UNKNOWN_TYPE
    }
}
