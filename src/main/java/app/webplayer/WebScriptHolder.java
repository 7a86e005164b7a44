/*
 * Wraps one PlayerCommandSender, set at construction, in a final public field.
 */
package app.webplayer;

public final class WebScriptHolder {
    public final PlayerCommandSender executor;

    public WebScriptHolder(PlayerCommandSender executor) {
        this.executor = executor;
    }
}
