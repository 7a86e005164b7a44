/*
 * Turns bridge calls into page JavaScript calls to mobileSdk.trigger with two to five arguments,
 * and hands each script to the PlayerCommandSender for evaluation. It also returns the
 * ScriptCallback it was built with.
 */
package app.webplayer;

public final class MobileSdkTrigger implements JsBridge {

    private static final String[] SUPPORTED_ACTIONS = {"open", "close", "play"};

    private final PlayerCommandSender executor;
    private final ScriptCallback callbacks;

    public MobileSdkTrigger(PlayerCommandSender executor, ScriptCallback callback) {
        this.executor = executor;
        this.callbacks = callback;
    }

    @Override
    public ScriptCallback getCallback() {
        return callbacks;
    }

    @Override
    public void runScriptWithArgs(String feature, String script, String args) {
        // Arguments are pasted in verbatim through %s, so callers must pass ready JavaScript
        // literals. For example, 'ads' and 'start' passed with their quotes give trigger('ads',
        // 'start', ...), while unquoted text is read as identifiers. All four variants follow this
        // rule.
        String function = String.format(
                "jwplayer.mobileSdk.trigger(%s, %s, %s);", feature, script, args);
        executor.evaluate(function, true, true);
    }

    @Override
    public void runScriptWithFive(String feature, String script, String args1, String args2, String args3) {
        String function = String.format(
                "jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);", feature, script, args1, args2, args3);
        executor.evaluate(function, true, true);
    }

    @Override
    public void runScriptWithFour(String feature, String script, String args1, String args2) {
        String function = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s);",
                feature, script, args1, args2);
        executor.evaluate(function, true, true);
    }

    @Override
    public void runScript(String feature, String script) {
            String function = String.format(
                    "jwplayer.mobileSdk.trigger(%s, %s);", feature, script);
            executor.evaluate(function, true, true);
    }
}
