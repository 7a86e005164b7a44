/*
 * Exposes view and navigation ids from R.id as public static int fields. They are copied once at
 * class initialization and left non-final, so any assignment from other code changes the id that
 * later readers get. R.id collects every id declared in the module's resources, so ids from
 * different layouts and other resource files sit side by side here; an id alone says nothing about
 * which layout contains it.
 */
package app.player3;

public final class ViewIds {

    /**
     * View.findViewById(int) and Activity.findViewById(int) return null when the inflated
     * hierarchy holds no view with the given id, so the id must belong to the layout that was
     * actually inflated.
     */
    public static int ablProfile = R.id.ablProfile;
    public static int accountViewProfile = R.id.accountViewProfile;
    public static int actionToDbHealth = R.id.actionToDbHealth;
    public static int actionToDevOptions = R.id.actionToDevOptions;
    public static int actionToFeedback = R.id.actionToFeedback;
    public static int actionToProfile = R.id.actionToProfile;
    public static int actionToRemoteConfig = R.id.actionToRemoteConfig;
    public static int actionToWebContent = R.id.actionToWebContent;
    /**
     * The same id may be declared in several layouts; findViewById returns the first match in its
     * search of the subtree, so ids shared between included layouts need the lookup to start from
     * the right parent view.
     */
    public static int appbar = R.id.appbar;
    public static int btnAlreadyVerified = R.id.btnAlreadyVerified;
    public static int btnContactUs = R.id.btnContactUs;
    public static int btnDarkMode = R.id.btnDarkMode;
    public static int btnDeleteProfile = R.id.btnDeleteProfile;
    public static int btnDevOptions = R.id.btnDevOptions;
    public static int btnFeedbackApp = R.id.btnFeedbackApp;
    public static int btnFeedbackCommenting = R.id.btnFeedbackCommenting;
    public static int btnFeedbackCommentingRules = R.id.btnFeedbackCommentingRules;
    public static int btnFeedbackEditorial = R.id.btnFeedbackEditorial;
    public static int btnLoginOrRegister = R.id.btnLoginOrRegister;
    public static int btnLogout = R.id.btnLogout;
    public static int btnMyDetails = R.id.btnMyDetails;
    public static int btnMyPrivacy = R.id.btnMyPrivacy;
    public static int btnNotifications = R.id.btnNotifications;
    public static int btnPrivacyPolicy = R.id.btnPrivacyPolicy;
    public static int btnShare = R.id.btnShare;
    public static int btnSsoMoreInfo = R.id.btnSsoMoreInfo;
    public static int btnTermsAndConditions = R.id.btnTermsAndConditions;
    public static int btnVersion = R.id.btnVersion;
    public static int ctbProfile = R.id.ctbProfile;
    /**
     * Matching a view's getId() against one of these fields must use if and ==, because non-final
     * static fields are not constant expressions and cannot serve as switch case labels.
     */
    public static int dbHealthFragment = R.id.dbHealthFragment;
    public static int db_health_row_title_TextView = R.id.db_health_row_title_TextView;
    public static int db_health_row_value_TextView = R.id.db_health_row_value_TextView;
    public static int deepLink = R.id.deepLink;
    public static int devOptionsFragment = R.id.devOptionsFragment;
    public static int feedbackFragment = R.id.feedbackFragment;
    public static int feedback_app = R.id.feedback_app;
    public static int feedback_commenting = R.id.feedback_commenting;
    public static int feedback_editorial = R.id.feedback_editorial;
    public static int flSsoAccountContainer = R.id.flSsoAccountContainer;
    public static int fragment_db_health_clean_db = R.id.fragment_db_health_clean_db;
    public static int fragment_db_health_recycler_view = R.id.fragment_db_health_recycler_view;
    public static int fragment_db_health_refresh = R.id.fragment_db_health_refresh;
    public static int fragment_db_health_share = R.id.fragment_db_health_share;
    public static int fragment_developer_add_FloatingActionButton = R.id.fragment_developer_add_FloatingActionButton;
    public static int fragment_developer_content_CoordinatorLayout = R.id.fragment_developer_content_CoordinatorLayout;
    public static int fragment_developer_db_health = R.id.fragment_developer_db_health;
    public static int fragment_developer_history_RecyclerView = R.id.fragment_developer_history_RecyclerView;
    public static int fragment_developer_remote_configs = R.id.fragment_developer_remote_configs;
    public static int fragment_developer_share_channel_id = R.id.fragment_developer_share_channel_id;
    public static int fragment_remote_config_widget = R.id.fragment_remote_config_widget;
    /**
     * A renamed or deleted id in the resources removes the R.id field it came from, and this class
     * then stops compiling until its line here is updated.
     */
    public static int gevWebContent = R.id.gevWebContent;
    public static int history_item_remove_Button = R.id.history_item_remove_Button;
    public static int history_item_url_TextView = R.id.history_item_url_TextView;
    public static int history_item_url_title_TextView = R.id.history_item_url_title_TextView;
    public static int ivNotVerifiedIcon = R.id.ivNotVerifiedIcon;
    public static int ivProfileAvatar = R.id.ivProfileAvatar;
    public static int ivSsoAvatar = R.id.ivSsoAvatar;
    public static int lblTitle = R.id.lblTitle;
    public static int llAccountsView = R.id.llAccountsView;
    public static int llExtras = R.id.llExtras;
    public static int llItems = R.id.llItems;
    public static int llMyAccountExtras = R.id.llMyAccountExtras;
    public static int llMyAccountPreferences = R.id.llMyAccountPreferences;
    public static int llMyAccountUserOptions = R.id.llMyAccountUserOptions;
    /**
     * Unless a field is reassigned, it equals its R.id counterpart, so code that compares with
     * R.id and code that compares with this class agree only while no one writes to these fields.
     */
    public static int myAccountFragment = R.id.myAccountFragment;
    public static int myaccount_root = R.id.myaccount_root;
    public static int pbWebContent = R.id.pbWebContent;
    public static int pevEmail = R.id.pevEmail;
    public static int pevFirstName = R.id.pevFirstName;
    public static int pevLastName = R.id.pevLastName;
    public static int pevPassword = R.id.pevPassword;
    public static int pevUsername = R.id.pevUsername;
    public static int profileContentRoot = R.id.profileContentRoot;
    public static int profileFragment = R.id.profileFragment;
    public static int remoteConfigFragment = R.id.remoteConfigFragment;
    public static int scrollView = R.id.scrollView;
    public static int space = R.id.space;
    public static int switchNotifications = R.id.switchNotifications;
    public static int tbProfile = R.id.tbProfile;
    /**
     * Android saves and restores the state of a view, such as the text of an EditText, under its
     * id, so only views that carry an id get that state back after recreation; two views with the
     * same id in one hierarchy would share one entry.
     */
    public static int title_search_EditText = R.id.title_search_EditText;
    public static int title_search_TextView = R.id.title_search_TextView;
    public static int toolbarWelveRix = R.id.toolbarWelveRix;
    public static int trinity_mirror_profile_button_reset = R.id.trinity_mirror_profile_button_reset;
    public static int trinity_mirror_profile_content = R.id.trinity_mirror_profile_content;
    public static int trinity_mirror_profile_default_avatar = R.id.trinity_mirror_profile_default_avatar;
    public static int trinity_mirror_profile_field_desc = R.id.trinity_mirror_profile_field_desc;
    public static int trinity_mirror_profile_field_icon = R.id.trinity_mirror_profile_field_icon;
    public static int trinity_mirror_profile_field_value = R.id.trinity_mirror_profile_field_value;
    public static int trinity_mirror_profile_main_content = R.id.trinity_mirror_profile_main_content;
    public static int trinity_mirror_profile_space = R.id.trinity_mirror_profile_space;
    /**
     * These values hold only within one build, because resource ids can be renumbered when
     * resources change; keep these ints out of anything stored across app versions.
     */
    public static int tvApiEndpoint = R.id.tvApiEndpoint;
    public static int tvFeedbackText = R.id.tvFeedbackText;
    public static int tvSsoEmail = R.id.tvSsoEmail;
    public static int tvSsoLabel = R.id.tvSsoLabel;
    public static int tvSsoNotVerifiedLabel = R.id.tvSsoNotVerifiedLabel;
    public static int tvSsoUser = R.id.tvSsoUser;
    public static int tvVersion = R.id.tvVersion;
    public static int url_search_EditText = R.id.url_search_EditText;
    public static int url_search_TextView = R.id.url_search_TextView;
    public static int viewAppBar = R.id.viewAppBar;
    public static int webContentFragment = R.id.webContentFragment;
    /**
     * New ids added to layouts appear in R.id only; each needs a line here before this class can
     * hand it out.
     */
    public static int wvWebContent = R.id.wvWebContent;

}
