/*
 * Holds named integer identifiers for styles and themes as static fields, grouped by name family;
 * nothing in the class computes or reads them, so callers pick a value by field name and pass the
 * number on. Every field is public static and not final, so any code can overwrite a value and
 * every later reader sees the new one.
 */
package app.theme.res;

/**
 * The class is final, so it cannot be subclassed, but it declares no constructor, so the compiler
 * supplies a public no-argument one.
 */
public final class CoreStyleRes {
  /**
   * Base_AppTheme through Base_AppTheme_v27 take ten consecutive values, 2132082710 up to
   * 2132082719, in the same order as they appear here.
   */
  public static int Base_AppTheme = 2132082710;

  public static int Base_AppTheme_Splash = 2132082711;

  public static int Base_AppTheme_Splash_v19 = 2132082712;

  public static int Base_AppTheme_Splash_v23 = 2132082713;

  public static int Base_AppTheme_Splash_v27 = 2132082714;

  public static int Base_AppTheme_TeaserList = 2132082715;

  public static int Base_AppTheme_TeaserList_v19 = 2132082716;

  public static int Base_AppTheme_v21 = 2132082717;

  public static int Base_AppTheme_v23 = 2132082718;

  public static int Base_AppTheme_v27 = 2132082719;

  /**
   * Values jump here from 2132082719 to 2132082994, so neighbours in the file are not always
   * numerically adjacent; look fields up by name, not by position.
   */
  public static int BaseBottomSheetDialog = 2132082994;

  public static int BaseBottomSheetStyle = 2132082995;

  public static int BottomNavigationView = 2132082997;

  public static int Button = 2132082998;

  public static int Card = 2132082999;

  /**
   * The five Colorway themes run 2132083007 to 2132083011 in alphabetical order of their suffix,
   * Default, Four, One, Three, Two, not in numeric order of the words.
   */
  public static int ColorwayDefaultTheme = 2132083007;

  public static int ColorwayFourTheme = 2132083008;

  public static int ColorwayOneTheme = 2132083009;

  public static int ColorwayThreeTheme = 2132083010;

  public static int ColorwayTwoTheme = 2132083011;

  /**
   * ContainedButton and its three variants are consecutive, 2132083012 to 2132083015.
   */
  public static int ContainedButton = 2132083012;

  public static int ContainedButton_OnSurfaceDark = 2132083013;

  public static int ContainedButton_SurfaceDark = 2132083014;

  public static int ContainedButton_Tag = 2132083015;

  public static int DatePickerDialogTheme = 2132083020;

  public static int EditText = 2132083023;

  public static int ErrorTextAppearance = 2132083024;

  public static int ExposedDropdownMenu = 2132083057;

  public static int FullscreenTheme = 2132083058;

  public static int HintTextAppearance = 2132083059;

  public static int MaterialCardView = 2132083207;

  public static int MaterialDialogOverlay = 2132083208;

  public static int MaterialTapTargetPromptTheme = 2132083209;

  public static int OutlinedButton = 2132083211;

  public static int OutlinedButton_Approve = 2132083212;

  public static int OutlinedButton_Tag = 2132083213;

  public static int OutlinedButton_Tag_Opinion = 2132083214;

  /**
   * ShapeAppearanceOverlay_MaterialCardView_Rounded at 2132083330 and SnackbarStyle at 2132083339
   * fall just below Text at 2132083340, and the values between them are not used by this class.
   */
  public static int ShapeAppearanceOverlay_MaterialCardView_Rounded = 2132083330;

  public static int SnackbarStyle = 2132083339;

  public static int Text = 2132083340;

  /**
   * TextAppearance_Body1 through TextAppearance_Caption_Primary run 2132083422 to 2132083435
   * without gaps, then TextAppearance_Headline1 restarts at 2132083465.
   */
  public static int TextAppearance_Body1 = 2132083422;

  public static int TextAppearance_Body1_Bold = 2132083423;

  public static int TextAppearance_Body1_Bold_PrimaryOnSurface = 2132083424;

  public static int TextAppearance_Body1_Primary = 2132083425;

  public static int TextAppearance_Body2 = 2132083426;

  public static int TextAppearance_Button = 2132083427;

  public static int TextAppearance_Button_Caption = 2132083428;

  public static int TextAppearance_Button_ListItem = 2132083429;

  public static int TextAppearance_Button_Tag = 2132083430;

  public static int TextAppearance_Caption = 2132083431;

  public static int TextAppearance_Caption_Bold = 2132083432;

  public static int TextAppearance_Caption_Bold_PrimaryOnSurface = 2132083433;

  public static int TextAppearance_Caption_OnPrimary = 2132083434;

  public static int TextAppearance_Caption_Primary = 2132083435;

  public static int TextAppearance_Headline1 = 2132083465;

  public static int TextAppearance_Headline2 = 2132083466;

  public static int TextAppearance_Headline3 = 2132083467;

  public static int TextAppearance_Headline4 = 2132083468;

  public static int TextAppearance_Headline5 = 2132083469;

  public static int TextAppearance_Headline6 = 2132083470;

  public static int TextAppearance_Headline6_Bold = 2132083471;

  public static int TextAppearance_Headline6_Normal = 2132083472;

  public static int TextAppearance_Subtitle1 = 2132083535;

  public static int TextAppearance_Subtitle1_Light = 2132083536;

  public static int TextAppearance_Subtitle2 = 2132083537;

  public static int TextAppearance_Subtitle2_Light = 2132083538;

  public static int TextAppearance_Subtitle2_Normal = 2132083539;

  public static int TextAppearance_Toolbar_Title = 2132083540;

  public static int TextButton = 2132083544;

  /**
   * TextButtonDialog, 2132083550, is listed before TextButton_Caption, 2132083545, even though its
   * value is larger; TextButton at 2132083544 and its five suffixed variants fill 2132083544 to
   * 2132083549.
   */
  public static int TextButtonDialog = 2132083550;

  public static int TextButton_Caption = 2132083545;

  public static int TextButton_Link = 2132083546;

  public static int TextButton_ListItem = 2132083547;

  public static int TextButton_OnPrimaryOnly = 2132083548;

  public static int TextButton_Tag = 2132083549;

  public static int TextInputLayout = 2132083551;

  /**
   * The Text_ family, 2132083341 to 2132083373, follows directly on the plain Text field at
   * 2132083340 in value, yet is listed after TextInputLayout at 2132083551.
   */
  public static int Text_Body1 = 2132083341;

  public static int Text_Body1_Bold = 2132083342;

  public static int Text_Body1_OnPrimaryOnly = 2132083343;

  public static int Text_Body1_Primary = 2132083344;

  public static int Text_Body1_PrimaryOnSurface = 2132083345;

  public static int Text_Body2 = 2132083346;

  public static int Text_Caption = 2132083347;

  public static int Text_Caption_Bold = 2132083348;

  public static int Text_Caption_OnPrimary = 2132083349;

  public static int Text_Caption_OnPrimarySurface = 2132083350;

  public static int Text_Caption_Subtype = 2132083351;

  public static int Text_H1 = 2132083352;

  public static int Text_H2 = 2132083353;

  public static int Text_H3 = 2132083354;

  public static int Text_H4 = 2132083355;

  public static int Text_H4_OnPrimaryOnly = 2132083356;

  public static int Text_H5 = 2132083357;

  public static int Text_H5_OnPrimary = 2132083358;

  public static int Text_H5_OnPrimaryOnly = 2132083359;

  public static int Text_H5_OnSurfaceDark = 2132083360;

  public static int Text_H6 = 2132083361;

  public static int Text_H6_Bold = 2132083362;

  public static int Text_H6_Bold_OnPrimaryOnly = 2132083363;

  public static int Text_H6_Normal = 2132083364;

  public static int Text_H6_OnPrimaryOnly = 2132083365;

  public static int Text_Subtitle1 = 2132083366;

  public static int Text_Subtitle1_Light = 2132083367;

  public static int Text_Subtitle1_OnPrimaryOnly = 2132083368;

  public static int Text_Subtitle1_OnSurfaceDark = 2132083369;

  public static int Text_Subtitle2 = 2132083370;

  public static int Text_Subtitle2_Light = 2132083371;

  public static int Text_Subtitle2_Normal = 2132083372;

  public static int Text_Subtitle2_PremiumHeaderSubTitle = 2132083373;

  /**
   * Toolbar holds the largest value in the class, 2132083776.
   */
  public static int Toolbar = 2132083776;

  /**
   * The AppBarLayout and AppTheme fields close the file but hold the smallest values, 2132082697
   * to 2132082704, lower than Base_AppTheme above.
   */
  public static int AppBarLayout = 2132082697;

  public static int AppTheme = 2132082698;

  public static int AppTheme_ExternalLinkTheme = 2132082699;

  public static int AppTheme_FollowedContent = 2132082700;

  public static int AppTheme_MyProfile = 2132082701;

  public static int AppTheme_Splash = 2132082702;

  public static int AppTheme_TeaserList = 2132082703;

  /**
   * AppTheme_WhiteAccent, 2132082704, is the last of eight consecutive values starting at
   * AppBarLayout; the next value in use, 2132082710, belongs to Base_AppTheme.
   */
  public static int AppTheme_WhiteAccent = 2132082704;
}
