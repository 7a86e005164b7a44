/*
 * Holds int identifiers, in ascending order of value, that other code refers to by name, including
 * teaser, loading, summary, welcome and error entries. All are public static and not final, so any
 * code may reassign them.
 */
package welverix;

public final class WelveRixIds {
  public static int appbar = 2131361936;

  /**
   * btnTeaserComment and btnTeaserSavedArticles take adjacent values 2131362063 and 2131362064;
   * btnTryAgain follows at 2131362066.
   */
  public static int btnTeaserComment = 2131362063;

  public static int btnTeaserSavedArticles = 2131362064;

  public static int btnTryAgain = 2131362066;

  public static int clWelveRixTeaser = 2131362169;

  /**
   * clTeaser1IndexContainer through clTeaser5IndexContainer take consecutive values 2131362176 to
   * 2131362180, in teaser-number order.
   */
  public static int clTeaser1IndexContainer = 2131362176;

  public static int clTeaser2IndexContainer = 2131362177;

  public static int clTeaser3IndexContainer = 2131362178;

  public static int clTeaser4IndexContainer = 2131362179;

  public static int clTeaser5IndexContainer = 2131362180;

  public static int clTeaserTag = 2131362181;

  public static int general_error_title = 2131362464;

  public static int ivBackArrow = 2131362540;

  public static int ivWelveRixErrorImage = 2131362562;

  public static int ivReadCheckbox = 2131362572;

  public static int ivSummaryImage = 2131362576;

  /**
   * ivTeaser1IndexBackground to ivTeaser5IndexBackground likewise run consecutively, from
   * 2131362577 to 2131362581.
   */
  public static int ivTeaser1IndexBackground = 2131362577;

  public static int ivTeaser2IndexBackground = 2131362578;

  public static int ivTeaser3IndexBackground = 2131362579;

  public static int ivTeaser4IndexBackground = 2131362580;

  public static int ivTeaser5IndexBackground = 2131362581;

  public static int lavWelveRixLoading = 2131362604;

  public static int lblGreeting = 2131362625;

  /**
   * lblTeaserCommentsCount, lblTeaserHeadline and lblTeaserLeadText run from 2131362652 to
   * 2131362654; lblTeaserTag is 2131362656.
   */
  public static int lblTeaserCommentsCount = 2131362652;

  public static int lblTeaserHeadline = 2131362653;

  public static int lblTeaserLeadText = 2131362654;

  public static int lblTeaserTag = 2131362656;

  public static int lblTitle = 2131362658;

  public static int llBottomGroup = 2131362684;

  public static int llLoadindView = 2131362690;

  public static int llSummaryView = 2131362701;

  public static int llWelcomeView = 2131362703;

  public static int newsDigestfragment = 2131362881;

  public static int root = 2131363008;

  public static int rvWelveRix = 2131363020;

  public static int toolbarWelveRix = 2131363250;

  public static int tvErrorDescription = 2131363296;

  public static int tvErrorTitle = 2131363299;

  public static int tvReadStatus = 2131363326;

  public static int tvSummaryText = 2131363346;

  /**
   * tvTeaser1Index to tvTeaser5Index run consecutively from 2131363347 to 2131363351, matching the
   * container and background groups.
   */
  public static int tvTeaser1Index = 2131363347;

  public static int tvTeaser2Index = 2131363348;

  public static int tvTeaser3Index = 2131363349;

  public static int tvTeaser4Index = 2131363350;

  public static int tvTeaser5Index = 2131363351;

  public static int tvWelcome = 2131363356;

  public static int vCenter = 2131363392;

  public static int vError = 2131363393;
}
