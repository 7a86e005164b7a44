package app.resources.ids;

/**
 * XML menu file constants
 */
public final class MenuIds {
    /**
     * Menu ids; each must match the menu resource it names.
     */
    public static int menu_main_bottom_nav = 2131689474;
    public static int menu_external_link = 2131689473;
}
