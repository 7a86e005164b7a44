/*
 * Turns a c_2 feature constant into the string key that names its switch, through the single
 * static method getFeatureKey; constants without a case are logged and map to an empty string.
 */
package app.config3;

import com.taboola.android.utils.c_2;
import com.taboola.android.utils.h_2;

/**
 This class holds Taboola features on and off switches

 */
public final class FeatureKeys {

    /**
     * Log tag used only by the unrecognized-feature branch below.
     */
    private static final String TAG = "d";

    /**
     Get the relevant feature key

     @param feature Taboola feature enum, like VISIBLE_CHECK_HIDDEN_WIDGET
     @return String of the feature, like visibleCheckHiddenWidget
     */
    public static String getFeatureKey(c_2 feature) {
        // Switching on an enum throws NullPointerException when feature is null, before any case
        // is checked; fifteen constants have explicit keys.
        switch (feature) {
            case FEATURE_FORCE_CLICK_ON_APP:
                return "shouldOpenClickOnPackage";
            case OVERRIDE_IMAGE_LOAD:
                return "overrideImageLoad";
            case HOST_NAME:
                return "TBBaseHostOverride";
            case ALLOW_FILE_ACCESS:
                return "allowFileAccess";
            case DISABLE_LOCATION_COLLECTION:
                return "stopFunctionalityCL";
            case KEEP_VIEW_ID:
                return "keepViewId";
            case DETAILED_ERROR_CODES:
                return "detailedErrorCodes";
            case AUTO_COLLAPSE_ON_ERROR:
                return "autoCollapseOnError";
            case VISIBLE_CHECK_HIDDEN_WIDGET:
                return "visibleCheckHiddenWidget";
            case ENABLE_OMSDK:
                return "omsdk";
            case ENABLE_STORIES:
                return "enableStories";
            case DISABLE_ANR_HANDLER:
                return "disableAnrHandler";
            case ALLOW_AUDIENCE_EXCHANGE_CLICK_OVERRIDE:
                return "allowAudienceExchangeClickOverride";
            case SHOW_HOME_PAGE_DEBUG_UI:
                return "showHomePageDebugUI";
            case DISABLE_WIDGET_HEIGHT_LIMITATION:
                return "disableWidgetHeightLimitation";
            // Any constant without a case lands here, is logged by name and yields "", so the
            // caller gets an empty key instead of an exception; a new c_2 constant needs its own
            // case to get a real key.
            default:
                h_2.b(TAG, String.format("Property %s not recognized.", feature.name()));
                return "";
        }
    }
}
