/*
 * Declares callbacks that take a name, either alone or with a boolean flag.
 */
package app.webplayer;

public interface ScriptCallback {
    void onScript(String id);

    void onScriptWithFlag(String id, boolean value);
}
