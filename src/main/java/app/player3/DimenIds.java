/*
 * Exposes the module's dimension resource ids, copied from R, as public static int fields.
 */
package app.player3;

public final class DimenIds {

    /**
     * Each value is copied once, when the class is initialized; the fields are not final, so any
     * later assignment changes what every reader sees.
     */
    public static int myaccount_cardview_margin = R.dimen.myaccount_cardview_margin;
    public static int myaccount_group_title_margin_start = R.dimen.myaccount_group_title_margin_start;
    public static int myaccount_group_title_margin_top = R.dimen.myaccount_group_title_margin_top;
    public static int trinity_mirror_profile_avatar_size = R.dimen.trinity_mirror_profile_avatar_size;
    public static int trinity_mirror_profile_backdrop_height = R.dimen.trinity_mirror_profile_backdrop_height;
    public static int trinity_mirror_profile_default_avatar_size = R.dimen.trinity_mirror_profile_default_avatar_size;

}
