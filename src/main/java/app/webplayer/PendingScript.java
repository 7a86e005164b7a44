/*
 * Holds a script together with its ready flag and arguments, so that it can be evaluated later.
 */
package app.webplayer;

import scripts.ScriptArg;

public final class PendingScript {
    public final boolean runWhenReady;
    public final String script;
    public final ScriptArg[] scriptArgs;

    PendingScript(String script, boolean runWhenReady, ScriptArg... scriptArgs) {
        this.script = script;
        this.scriptArgs = scriptArgs;
        this.runWhenReady = runWhenReady;
    }
}
