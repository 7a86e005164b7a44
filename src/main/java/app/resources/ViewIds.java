/*
 * Maps view names to integer identifiers as public static int fields, with no methods and no state
 * beyond the values themselves. The fields are not final. Java therefore does not inline them:
 * they are read at run time, cannot be used as switch case labels, and any assignment changes the
 * value for every reader. Values are unique within the class and do not overlap those of the other
 * id classes, so a number alone identifies the field. The values rise in declaration order, but
 * the names do not follow one strict alphabetical order, so searching by value or by name can land
 * in different places.
 */
package app.resources;

public final class ViewIds {
    /**
     * The lowest value in the class is 2131361852, and every later field holds a larger number,
     * ending at 2131363471 on the last field.
     */
    public static int actionComments = 2131361852;
    public static int actionGallery = 2131361861;
    public static int actionJwVideo = 2131361875;
    public static int actionYoutubeVideo = 2131361888;
    public static int articleDetailDeeplink = 2131361940;
    public static int articleWrapperFragment = 2131361941;
    public static int article_WebView_RelativeLayout = 2131361942;
    /**
     * A field with this same name exists in StringIds (2132017207) and holds a different number
     * from this one (2131361943). The class qualifier decides which id a reference resolves to.
     */
    public static int article_content_factbox_affiliate = 2131361943;
    public static int article_content_factbox_body = 2131361944;
    public static int article_content_factbox_sponsorship = 2131361945;
    public static int article_content_factbox_title = 2131361946;
    public static int article_loading_ProgressBar = 2131361947;
    public static int article_loading_dialog_TextView = 2131361948;
    public static int author_bio_progress_bar = 2131361955;
    public static int author_bio_textView = 2131361956;
    public static int author_follow_button = 2131361957;
    public static int author_follow_checkbox = 2131361958;
    public static int author_imageView = 2131361959;
    public static int author_name_textView = 2131361960;
    public static int authors_label_textView = 2131361961;
    public static int authors_list_container = 2131361962;
    /**
     * The values jump from 2131361962 to 2131361971 here. The sequence has holes, so no id may be
     * reached from a neighbour by counting.
     */
    public static int barrierCover = 2131361971;
    public static int barrierOverFlowingView = 2131361972;
    public static int btnActionBarComments = 2131361995;
    public static int btnActionBarListen = 2131361996;
    public static int btnActionBarSave = 2131361997;
    public static int btnActionBarShare = 2131361998;
    public static int btnBottomActionBarSave = 2131362001;
    public static int btnBottomActionBarShare = 2131362002;
    public static int btnCommentsCount = 2131362004;
    public static int btnDismiss = 2131362014;
    public static int btnRead = 2131362046;
    public static int btnSubscribe = 2131362059;
    public static int btnSubscription = 2131362060;
    public static int btnWebErrorRefresh = 2131362069;
    public static int clActionBarListen = 2131362156;
    public static int clArticleDetail = 2131362157;
    public static int clArticleDetailNoContent = 2131362158;
    public static int clArticleLeadMedia = 2131362159;
    public static int clArticleLeadMediaAuthor = 2131362160;
    public static int clArticleLeadMediaOpinion = 2131362161;
    public static int clBottomActionBar = 2131362162;
    public static int clCommentsCountButton = 2131362163;
    public static int clMeteredPaywall = 2131362167;
    public static int clWelveRixToolbar = 2131362170;
    public static int coolArticleDetail = 2131362251;
    public static int deeplink = 2131362275;
    public static int divArticleMoreTagsTop = 2131362298;
    public static int externalArticleDeeplink = 2131362393;
    public static int fblArticleMoreTags = 2131362395;
    public static int flArticleDetailAd = 2131362418;
    public static int flArticleDetailRoot = 2131362419;
    public static int flArticleDetailSingle = 2131362420;
    public static int flArticleLeadMediaTag = 2131362421;
    public static int flMelsadex = 2131362427;
    public static int gevComments = 2131362466;
    public static int glArticleLeadMediaGuidelineEnd = 2131362475;
    public static int glArticleLeadMediaGuidelineStart = 2131362476;
    public static int glBottomActionBarGuidelineEnd = 2131362477;
    public static int glBottomActoinBarGuidelineStart = 2131362478;
    public static int glCommentsCountGuidelineEnd = 2131362479;
    public static int glCommentsCountGuidelineStart = 2131362480;
    public static int includeImageContentCaption = 2131362526;
    public static int instagram_webview = 2131362531;
    public static int ivArticleLeadMediaAuthorImage = 2131362537;
    public static int ivArticleLeadMediaIcon = 2131362538;
    public static int ivArticleLeadMediaImage = 2131362539;
    public static int ivBackArrow = 2131362540;
    /**
     * These five fields happen to hold consecutive values, 2131362544 to 2131362548. The run stops
     * at the next field, which holds 2131362559, so the pattern cannot be extended by arithmetic.
     */
    public static int ivCover = 2131362544;
    public static int ivCoverBlurred = 2131362545;
    public static int ivCoverIcon = 2131362546;
    public static int ivCoverShareIcon = 2131362547;
    public static int ivCoverVertical = 2131362548;
    public static int ivLogo = 2131362559;
    public static int ivOverFlowing = 2131362564;
    public static int ivTeaserIndexBackground = 2131362583;
    public static int ivWebError = 2131362586;
    public static int lblArticleLeadMediaAffiliate = 2131362610;
    public static int lblArticleLeadMediaAuthorJobTitle = 2131362611;
    public static int lblArticleLeadMediaAuthorName = 2131362612;
    public static int lblArticleLeadMediaDuration = 2131362613;
    public static int lblArticleLeadMediaHeadingText = 2131362614;
    public static int lblArticleLeadMediaLeadText = 2131362615;
    public static int lblArticleLeadMediaMegaphone = 2131362616;
    public static int lblArticleLeadMediaSubType = 2131362617;
    public static int lblArticleLeadMediaTimestamp = 2131362618;
    public static int lblArticleMoreTagsTitle = 2131362619;
    public static int lblContentNotAvailable = 2131362620;
    public static int lblImageContentCaption = 2131362627;
    public static int lblImageContentCredit = 2131362628;
    public static int lblOverFlowingFullWidth = 2131362634;
    public static int lblWebEmbeddedContentTitle = 2131362664;
    public static int llArticleDetailNoContent = 2131362682;
    public static int llLiveEventProgressBar = 2131362689;
    public static int llOverFlowingParagraphs = 2131362695;
    public static int llTaboolaFeedItem = 2131362702;
    public static int pbActionBarListen = 2131362925;
    public static int pbArticleDetailExternalLoading = 2131362926;
    public static int pbArticleDetailWebView = 2131362927;
    public static int pbComments = 2131362928;
    public static int pbLoading = 2131362931;
    /**
     * Another jump occurs here, from 2131362931 to 2131362986. Ids stay tied to their field names,
     * not to their positions.
     */
    public static int puzzleArticleFragment = 2131362986;
    public static int rlArticleLeadMediaAuthorImageBackground = 2131363007;
    public static int rvArticleDetail = 2131363015;
    public static int singleArticleFlow = 2131363083;
    public static int taboola_ad_icon = 2131363154;
    /**
     * A field with this same name exists in DrawableIds (2131231710), but its number differs from
     * this one (2131363155). Mixing the two classes compiles but yields the wrong kind of id.
     */
    public static int taboola_shadow_top = 2131363155;
    public static int taboola_sponsored_text = 2131363156;
    public static int taboola_title = 2131363157;
    public static int tbArticleDetail = 2131363171;
    public static int text_size_seekbar = 2131363222;
    public static int tvAllowanceInfo = 2131363279;
    public static int tvCaption = 2131363281;
    public static int tvDescription = 2131363289;
    public static int tvInfo = 2131363307;
    public static int tvResetInfo = 2131363328;
    public static int tvTeaserIndex = 2131363352;
    public static int tvTitle = 2131363353;
    public static int tvWebError = 2131363355;
    public static int vfCommentsFragment = 2131363405;
    public static int viewAppBar = 2131363412;
    public static int viewArticleLeadMediaAffiliate = 2131363413;
    public static int viewArticleLeadMediaSeparator = 2131363414;
    public static int viewCommentsCountBottomSeparator = 2131363416;
    public static int viewCommentsCountTopSeparator = 2131363417;
    public static int viewNoConnection = 2131363428;
    public static int viewPaywall = 2131363429;
    public static int vpArticleDetail = 2131363442;
    public static int webViewArticleDetail = 2131363448;
    public static int webViewLiveEvent = 2131363449;
    public static int web_embedded_button = 2131363450;
    public static int wvComments = 2131363462;
    public static int wvPuzzle = 2131363464;
    public static int youtube_thumbnail_view = 2131363471;
}
