/*
 * Sends related-feed events to the web player's JavaScript: log triggers the named event on the
 * related plugin, and flush triggers relatedReady on the player.
 */
package related;

import app.scheduling.LogSink;

import app.webplayer.PlayerCommandSender;

public final class PlayerScriptBridge implements LogSink {
    private final PlayerCommandSender jsExecutor;

    public PlayerScriptBridge(PlayerCommandSender playerCommandSender) {
        jsExecutor = playerCommandSender;
    }

    @Override
    public final void log(String str, String str2) {
        // str2 is spliced in unquoted as a script expression, so callers pass JSON text; only str
        // is wrapped in single quotes.
        jsExecutor.evaluate("playerInstance.plugins.related.trigger('" + str + "'," + str2 + ");", true, true);
    }

    @Override
    public final void flush() {
        jsExecutor.evaluate("playerInstance.trigger('relatedReady', {});", true, true);
    }
}
