/*
 * Layout resource ids as static int fields; because they are not final, they are read at runtime
 * rather than inlined.
 */
package app.resources.ids;

/**
 * XML layout file constants
 */
public final class LayoutIds {
    public static int activity_main = 2131558431;
    public static int activity_splash = 2131558432;
    public static int activity_external_link = 2131558428;
    public static int texttospeech_player_container = 2131558709;
}
