/*
 * Provides a dialog that cannot be cancelled and passes every key event to the activity that owns
 * it.
 */
package app.fullscreen2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

public class FullscreenDialog extends Dialog implements DialogInterface.OnKeyListener {
    private Activity activity;

    public FullscreenDialog(@NonNull Activity activity, @NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        this.activity = activity;
        this.setCancelable(false);
        this.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns the activity's result, so the dialog treats a key as consumed only when the
        // activity handled it; because the dialog is not cancelable, the back key does not dismiss
        // it by itself.
        return activity.dispatchKeyEvent(event);
    }
}
