/*
 * Int ids for style resources: compat notification text appearances, notification action container
 * and text widgets, and the discrete seek bar widget with its indicator text appearance. As in
 * AttrIds, the fields are mutable statics.
 */
package res;

public final class StyleIds {
  public static int TextAppearance_Compat_Notification = 2132083444;
  public static int TextAppearance_Compat_Notification_Info = 2132083445;
  public static int TextAppearance_Compat_Notification_Line2 = 2132083447;
  public static int TextAppearance_Compat_Notification_Time = 2132083450;
  public static int TextAppearance_Compat_Notification_Title = 2132083452;
  public static int Widget_Compat_NotificationActionContainer = 2132083857;
  public static int Widget_Compat_NotificationActionText = 2132083858;
  public static int Widget_DiscreteIndicatorTextAppearance = 2132083870;
  public static int Widget_DiscreteSeekBar = 2132083871;
}
