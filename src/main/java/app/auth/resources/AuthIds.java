/*
 * Holds integer ids for views, fragments, actions and destinations as public static fields that
 * callers read and pass on. All but the final three are set from numeric literals, and those three
 * take their values from fields of another class's id table. As in the other resource tables, the
 * fields are non-final, so each read sees the current value and any assignment is visible to every
 * later reader.
 */
package app.auth.resources;

public final class AuthIds {
    /**
     * From here through vpValues, names run in character order, with uppercase letters sorting
     * before underscore and underscore before lowercase, and values strictly increase. For
     * example, fragmentAuthEntry (2131362440) precedes fragment_delete_error (2131362446), and
     * tiScreenName (2131363231) precedes tilConfirmPassword (2131363232).
     */
    public static int accountCreatedFragment = 2131361848;
    public static int actionAccountCreated = 2131361851;
    public static int actionErrorWithSingleButton = 2131361856;
    public static int actionErrorWithTwoButtons = 2131361857;
    public static int actionForgotPassword = 2131361858;
    public static int actionForgotPasswordError = 2131361859;
    public static int actionForgotPasswordSuccess = 2131361860;
    public static int actionLoginEmail = 2131361876;
    public static int actionRegisterEmail = 2131361877;
    public static int authContainerFragment = 2131361953;
    /**
     * authFlow, nestedAuthFlow and nestedEmailVerification spell the same words as the
     * AuthNavigation fields auth_flow, nested_auth_flow and nested_email_verification, but these
     * ids, such as 2131361954, lie far below that class's values starting at 2131820544, so the
     * two sets are not interchangeable.
     */
    public static int authFlow = 2131361954;
    public static int btnClose = 2131362003;
    public static int btnCreate = 2131362007;
    public static int btnDeleteDialogCancel = 2131362009;
    public static int btnDeleteDialogDelete = 2131362010;
    public static int btnDeletedDialogClose = 2131362012;
    public static int btnDone = 2131362015;
    public static int btnError = 2131362019;
    public static int btnErrorLeft = 2131362021;
    public static int btnErrorRight = 2131362022;
    public static int btnFacebookLogin = 2131362023;
    public static int btnForgotPassword = 2131362028;
    public static int btnGoogleLogin = 2131362031;
    public static int btnRegister = 2131362048;
    public static int btnResend = 2131362049;
    public static int btnReset = 2131362050;
    public static int btnRetry = 2131362051;
    public static int btnSave = 2131362052;
    public static int btnSignIn = 2131362056;
    public static int btnStartAgain = 2131362058;
    public static int btnUpdatePassword = 2131362067;
    public static int deepLink = 2131362274;
    public static int deleteAccountDialogFragment = 2131362277;
    public static int deletedAccountNotificationDialog = 2131362278;
    public static int divider = 2131362299;
    public static int emailVerificationAccountCreatedFragment = 2131362321;
    public static int emailVerificationErrorWithSingleButtonFragment = 2131362322;
    public static int emailVerificationErrorWithTwoButtonsFragment = 2131362323;
    public static int emailVerificationFragment = 2131362324;
    public static int emailVerificationInitialFragment = 2131362325;
    public static int errorView = 2131362334;
    public static int evEmail = 2131362338;
    public static int evPassword = 2131362339;
    public static int fcvBottomSheetNavHost = 2131362396;
    public static int fcvEmailVerificationFragment = 2131362398;
    public static int fcvRegisterEmailFragment = 2131362399;
    public static int forgotPasswordErrorFragment = 2131362435;
    public static int forgotPasswordFragment = 2131362436;
    public static int forgotPasswordSuccessFragment = 2131362437;
    public static int fragmentAuthEntry = 2131362440;
    /**
     * These three share their names with the AuthLayouts fields of the same spelling yet hold
     * different numbers, for example 2131362446 here against 2131558521 there for
     * fragment_delete_error, so a value taken from one class cannot stand in for the other.
     */
    public static int fragment_delete_error = 2131362446;
    public static int fragment_delete_loading = 2131362447;
    public static int fragment_delete_main_content = 2131362448;
    public static int gevNoConnection = 2131362469;
    public static int groupDone = 2131362487;
    public static int groupRegister = 2131362489;
    public static int ivChooser = 2131362542;
    public static int ivDeleteDialogCancelButton = 2131362549;
    public static int ivDeletedDialogCancelButton = 2131362550;
    public static int ivLoginLogo = 2131362558;
    public static int ivValueImage = 2131362584;
    public static int ivWarningDialog = 2131362585;
    public static int lavDone = 2131362603;
    public static int lblValueSubtitle = 2131362662;
    public static int lblValueTitle = 2131362663;
    public static int llErrorView = 2131362685;
    public static int llForm = 2131362687;
    public static int llLoginGroup = 2131362691;
    public static int llRegistrationFields = 2131362698;
    public static int llSuccessView = 2131362700;
    public static int loginEmailFragment = 2131362707;
    public static int nestedAuthFlow = 2131362871;
    public static int nestedEmailVerification = 2131362873;
    public static int noticeCentreDialogFragment = 2131362894;
    public static int nsvForgotPasswordError = 2131362899;
    public static int nsvLoginDialog = 2131362901;
    public static int nswAccountCreated = 2131362902;
    public static int pbSocialNetworks = 2131362935;
    public static int registerEmail = 2131362994;
    public static int resetPasswordForm = 2131362998;
    public static int spinnerRegisterField = 2131363109;
    public static int successView = 2131363146;
    /**
     * The ti-prefixed and til-prefixed fields are separate ids: tiEmail is 2131363230 and tilEmail
     * is 2131363233, so each refers to its own entry.
     */
    public static int tiEmail = 2131363230;
    public static int tiScreenName = 2131363231;
    public static int tilConfirmPassword = 2131363232;
    public static int tilEmail = 2131363233;
    public static int tilPassword = 2131363234;
    public static int tilRegisterField = 2131363235;
    public static int tilScreenName = 2131363236;
    public static int tlValues = 2131363247;
    public static int trinity_mirror_email_verification_error_two_buttons_root = 2131363266;
    public static int trinity_mirror_email_verification_initial_root = 2131363267;
    public static int trinity_mirror_email_verification_single_button_root = 2131363268;
    public static int trinity_mirror_email_verification_success_root = 2131363269;
    public static int tvChooser = 2131363283;
    public static int tvDeleteDialogText = 2131363284;
    public static int tvDeleteDialogTitle = 2131363285;
    public static int tvDeleteDialogWarning = 2131363286;
    public static int tvDeletedDialogText = 2131363287;
    public static int tvDeletedDialogTitle = 2131363288;
    public static int tvDescription = 2131363289;
    public static int tvDoneTitle = 2131363290;
    public static int tvEmail = 2131363291;
    public static int tvError = 2131363295;
    public static int tvErrorText = 2131363298;
    public static int tvErrorTitle = 2131363299;
    public static int tvRedirectFromLinking = 2131363327;
    public static int tvSpinnerError = 2131363330;
    public static int tvSubscriptionTerms = 2131363342;
    public static int tvSubtitle = 2131363343;
    public static int tvSuccessText = 2131363344;
    public static int tvSuccessTitle = 2131363345;
    public static int tvTitle = 2131363353;
    public static int updatePasswordFragment = 2131363387;
    public static int usernameDialogFragment = 2131363391;
    /**
     * The per-screen rounded-top ids run from 2131363411 to 2131363432; the rounded-top handle,
     * terms and back fields at the end of the class are separate from these and sit outside this
     * numbered sequence.
     */
    public static int viewAccountCreatedRoundedTop = 2131363411;
    public static int viewAuthEntryRoundedTop = 2131363415;
    public static int viewDeleteSeparator = 2131363418;
    public static int viewDeletedSeparator = 2131363419;
    public static int viewEmailVerificationRoundedTop = 2131363421;
    public static int viewForgotPasswordErrorRoundedTop = 2131363423;
    public static int viewForgotPasswordRoundedTop = 2131363424;
    public static int viewForgotPasswordSuccessRoundedTop = 2131363425;
    public static int viewLoginEmailRoundedTop = 2131363427;
    public static int viewRegistrationFormRoundedTop = 2131363430;
    public static int viewUpdatePasswordRoundedTop = 2131363432;
    /**
     * vpValues, 2131363445, is the highest literal in the class; the three fields after it are not
     * part of the ascending sequence, so a new literal entry is placed by name among the fields
     * above rather than after them.
     */
    public static int vpValues = 2131363445;
    /** The rounded top's handle and terms line (not held as numbers). */
    public static int viewRoundedTopHandle = com.jaltevio.auth.R.id.viewRoundedTopHandle, tvRoundedTopTerms = com.jaltevio.auth.R.id.tvRoundedTopTerms,
        btnRoundedTopBack = com.jaltevio.auth.R.id.btnRoundedTopBack;
}
