/*
 * Runs scripts in the WebView, either at once or after holding them until the evaluator is marked
 * ready. When the evaluator is ready, or the caller opts out of queuing, evaluate checks the
 * arguments and posts the script to the main looper. Otherwise it appends a PendingScript to
 * scriptQueue, which WebPlayer.onTime replays after setting ready.
 */
package app.webplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.content.TimedItem;

import scripts.ScriptArg;
import scripts.ScriptArgType;
import scripts.ScriptArgs;

public final class JsScriptEvaluator extends PlayerCommandSender {
    private final WebView webView;
    private final Handler handler;
    private final Context context;
    public final ScriptQueue scriptQueue;
    public TimedItem mediaBridge;
    /**
     * Set false by WebPlayer.setup and true by WebPlayer.onTime, which can reach it because both
     * classes share a package.
     */
    boolean ready;

    public JsScriptEvaluator(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.handler = new Handler(Looper.getMainLooper());
        this.scriptQueue = new ScriptQueue(this);
    }

    private void evaluate(boolean runWhenReady, final String script) {
        this.webView.evaluateJavascript(script, null);
    }

    @Override
    public final void evaluate(final String script, final boolean runWhenReady, boolean queueIfNotReady, final ScriptArg... scriptArgs) {
        if (this.ready || !queueIfNotReady) {
            // mediaBridge must be set before this branch runs, because its value is read without a
            // null check; WebPlayer.evaluateScript holds scripts aside while it is null.
            ScriptArgType scriptArgType = this.mediaBridge.value;
            if (scriptArgType != ScriptArgType.INVALID) {
                for (ScriptArg scriptArg : scriptArgs) {
                    // One invalid argument drops the whole script, which is neither run nor
                    // queued; when the type is INVALID, no argument is checked.
                    if (!ScriptArgs.isValid(this.context, scriptArg, scriptArgType)) {
                        return;
                    }
                }
            }
            // Posting to the main looper keeps the WebView call on the main thread, whichever
            // thread calls evaluate.
            this.handler.post(new Runnable() {
                public final void run() {
                    JsScriptEvaluator.this.evaluate(runWhenReady, script);
                }
            });
            return;
        }
        this.scriptQueue.scripts.add(new PendingScript(script, runWhenReady, scriptArgs));
    }
}
