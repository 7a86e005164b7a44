/*
 * Attribute resource ID constants for theming. Unlike the other resource tables here, the
 * declaration order does not follow value order. colorPrimaryOnSurface is listed before
 * colorOnPrimarySurfaceSecondary yet holds a larger value, so nothing should rely on field order.
 */
package app.theme.res;

public final class AppAttrRes {
    public static int colorApprove = 2130968908;
    public static int colorErrorSurface = 2130968917;
    public static int colorPrimaryOnSurface = 2130968951;
    public static int colorOnPrimarySurfaceSecondary = 2130968928;
    public static int colorOnSurfaceDark = 2130968934;
    public static int colorOpinion = 2130968941;
    public static int colorPrimaryOnDark = 2130968950;
    public static int colorSurfaceDark = 2130968967;
    public static int colorSurfaceLight = 2130968970;
    public static int colorSurfaceVariant = 2130968971;
    /**
     * The colorway attributes form three families: plain, Opinion and Surface. Each family has a
     * base entry, a Default entry and VariantOne to VariantFour. Together they take eighteen
     * consecutive values, from 2130968979 to 2130968996, in alphabetical name order.
     */
    public static int colorway = 2130968979;
    public static int colorwayDefault = 2130968980;
    public static int colorwayOpinion = 2130968981;
    public static int colorwayOpinionDefault = 2130968982;
    public static int colorwayOpinionVariantFour = 2130968983;
    public static int colorwayOpinionVariantOne = 2130968984;
    public static int colorwayOpinionVariantThree = 2130968985;
    public static int colorwayOpinionVariantTwo = 2130968986;
    public static int colorwaySurface = 2130968987;
    public static int colorwaySurfaceDefault = 2130968988;
    public static int colorwaySurfaceVariantFour = 2130968989;
    public static int colorwaySurfaceVariantOne = 2130968990;
    public static int colorwaySurfaceVariantThree = 2130968991;
    public static int colorwaySurfaceVariantTwo = 2130968992;
    public static int colorwayVariantFour = 2130968993;
    public static int colorwayVariantOne = 2130968994;
    public static int colorwayVariantThree = 2130968995;
    public static int colorwayVariantTwo = 2130968996;
    public static int opinionTagButtonStyle = 2130969725;
    public static int standardTagButtonStyle = 2130969926;
    public static int textFirst = 2130970068;
    public static int textSecond = 2130970082;
    public static int textSizeFirst = 2130970083;
    public static int textSizeSecond = 2130970084;
}
