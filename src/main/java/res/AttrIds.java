/*
 * Int ids for attribute resources: a plain alpha attribute, the style reference and dsb_-prefixed
 * settings of a discrete seek bar, and font and font-provider attributes. The fields are static
 * but not final, so any code can reassign one, and every reader sees whatever value is current.
 */
package res;

public final class AttrIds {
  public static int alpha = 2130968636;
  /**
   * The discrete seek bar's attribute ids follow. They cover the track, progress, ripple and
   * scrubber, the thumb, the value range and current value, RTL mirroring, and the indicator popup
   * with its colors, elevation, separation, formatter and text appearance.
   */
  public static int discreteSeekBarStyle = 2130969101;
  public static int dsb_trackColor = 2130969151;
  public static int dsb_progressColor = 2130969147;
  public static int dsb_max = 2130969144;
  public static int dsb_rippleColor = 2130969148;
  public static int dsb_scrubberHeight = 2130969149;
  public static int dsb_mirrorForRtl = 2130969146;
  public static int dsb_animateEnabledState = 2130969134;
  public static int dsb_indicatorElevation = 2130969139;
  public static int dsb_autoIndicatorTextColorLight = 2130969137;
  public static int dsb_autoAdjustIndicatorTextColor = 2130969135;
  public static int dsb_thumbSize = 2130969150;
  public static int dsb_value = 2130969153;
  public static int dsb_indicatorColor = 2130969138;
  public static int dsb_autoIndicatorTextColorDark = 2130969136;
  public static int dsb_indicatorTextAppearance = 2130969143;
  public static int dsb_allowTrackClickToDrag = 2130969133;
  public static int dsb_indicatorFormatter = 2130969140;
  public static int dsb_indicatorSeparation = 2130969142;
  public static int dsb_min = 2130969145;
  public static int dsb_trackHeight = 2130969152;
  public static int dsb_indicatorPopupEnabled = 2130969141;
  /**
   * Font attribute ids, including those that configure fetching a font from a provider: authority,
   * package, certificates, query, fetch strategy and timeout.
   */
  public static int font = 2130969267;
  public static int fontStyle = 2130969276;
  public static int fontProviderAuthority = 2130969269;
  public static int fontWeight = 2130969278;
  public static int fontProviderPackage = 2130969273;
  public static int fontProviderCerts = 2130969270;
  public static int fontProviderFetchStrategy = 2130969271;
  public static int fontProviderFetchTimeout = 2130969272;
  public static int fontProviderQuery = 2130969274;
  public static int fontVariationSettings = 2130969277;
  public static int ttcIndex = 2130970167;
}
