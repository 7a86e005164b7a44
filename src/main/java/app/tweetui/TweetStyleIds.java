/*
 * Maps thirty-six style names to int IDs that fill 0x7f1505d5 to 0x7f1505f8 with no gaps or
 * repeats, though not in declaration order. The fields are public static and not final.
 */
package app.tweetui;

public final class TweetStyleIds {
  public static int tw__AttributionText = 0x7f1505d5;

  public static int tw__Badge = 0x7f1505d6;

  public static int tw__Badge_VideoDuration = 0x7f1505d7;

  public static int tw__CompactAttributionLine = 0x7f1505d8;

  public static int tw__QuoteAttributionLine = 0x7f1505d9;

  public static int tw__QuoteTweetContainer = 0x7f1505da;

  public static int tw__QuoteTweetContainer_Compact = 0x7f1505db;

  /**
   * tw__TweetActionButton is 0x7f1505dc, but its _Heart and _Share variants take 0x7f1505dd and
   * 0x7f1505de, so they come before tw__TweetActionButtonBar at 0x7f1505df even though they are
   * declared after it.
   */
  public static int tw__TweetActionButton = 0x7f1505dc;

  public static int tw__TweetActionButtonBar = 0x7f1505df;

  public static int tw__TweetActionButtonBar_Compact = 0x7f1505e0;

  public static int tw__TweetActionButton_Heart = 0x7f1505dd;

  public static int tw__TweetActionButton_Share = 0x7f1505de;

  public static int tw__TweetAvatar = 0x7f1505e1;

  public static int tw__TweetAvatar_Compact = 0x7f1505e2;

  public static int tw__TweetBadge = 0x7f1505e3;

  public static int tw__TweetDarkStyle = 0x7f1505e4;

  public static int tw__TweetFillWidth = 0x7f1505e5;

  public static int tw__TweetFullName = 0x7f1505e6;

  /**
   * tw__TweetFullNameBase is declared before tw__TweetFullName_Compact yet holds the higher value,
   * 0x7f1505e8 against 0x7f1505e7, so read IDs by name, not by position.
   */
  public static int tw__TweetFullNameBase = 0x7f1505e8;

  public static int tw__TweetFullName_Compact = 0x7f1505e7;

  public static int tw__TweetLightStyle = 0x7f1505e9;

  public static int tw__TweetMedia = 0x7f1505ea;

  /**
   * tw__TweetMediaContainer and its _Compact and _Quote variants are consecutive, 0x7f1505eb to
   * 0x7f1505ed.
   */
  public static int tw__TweetMediaContainer = 0x7f1505eb;

  public static int tw__TweetMediaContainer_Compact = 0x7f1505ec;

  public static int tw__TweetMediaContainer_Quote = 0x7f1505ed;

  public static int tw__TweetRetweetedBy = 0x7f1505ee;

  public static int tw__TweetRetweetedBy_Compact = 0x7f1505ef;

  public static int tw__TweetScreenName = 0x7f1505f0;

  public static int tw__TweetScreenName_Compact = 0x7f1505f1;

  public static int tw__TweetText = 0x7f1505f2;

  public static int tw__TweetText_Compact = 0x7f1505f3;

  public static int tw__TweetText_Quote = 0x7f1505f4;

  public static int tw__TweetTimestamp = 0x7f1505f5;

  public static int tw__TweetTimestamp_Compact = 0x7f1505f6;

  public static int tw__TwitterLogo = 0x7f1505f7;

  public static int tw__TwitterLogo_Compact = 0x7f1505f8;
}
