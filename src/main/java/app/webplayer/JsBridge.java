/*
 * Declares script runners that take an event name, a player id and zero to three extra arguments,
 * plus the script callback.
 */
package app.webplayer;

public interface JsBridge {
    ScriptCallback getCallback();

    void runScript(String event, String playerId);

    void runScriptWithArgs(String event, String playerId, String arg);

    void runScriptWithFive(String event, String playerId, String arg1, String arg2, String arg3);

    void runScriptWithFour(String event, String playerId, String arg1, String arg2);
}
