/*
 * Declares the script evaluation entry point that ScriptQueue replays pending scripts through.
 */
package app.webplayer;

import scripts.ScriptArg;

public abstract class PlayerCommandSender {
    public abstract void evaluate(String script, boolean runWhenReady, boolean queueIfNotReady, ScriptArg... scriptArgs);
}
