/*
 * Implements ScriptCallback by evaluating JavaScript through the PlayerCommandSender: onScript
 * resolves a promise and onScriptWithFlag sets a player value.
 */
package app.webplayer;

public class PromiseJsBridge implements ScriptCallback {

    private final PlayerCommandSender executor;

    public PromiseJsBridge(PlayerCommandSender executor) {
        this.executor = executor;
    }

    @Override
    public void onScript(String resolver) {
        // A non-null resolver is inserted as raw JavaScript, so "42" yields
        // resolvePromiseWithReplacement(42); null yields resolvePromise().
        String script = resolver != null
                ? "resolvePromiseWithReplacement(" + resolver + ")"
                : "resolvePromise()";
        executor.evaluate(script, true, true);
    }

    @Override
    public void onScriptWithFlag(String key, boolean value) {
        // key lands inside single quotes and value prints as true or false, so mute and true give
        // playerInstance.set('mute', true);.
        executor.evaluate(String.format("playerInstance.set('%s', %s);", key, value), true, true);
    }
}
