/*
 * Shows a dialog naming the cast device currently playing, with a disconnect action and a cancel
 * action. Disconnect goes through the held CastController and then closes the dialog. The
 * controller is read in onCreate, so it must be non-null when the dialog is first shown, and the
 * reference is cleared once the dialog leaves its window.
 */
package app.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.player.controls.CastController;

import app.cues.Ids;
import app.cues.Layouts;
import app.cues.StringResources;

public final class CastDisconnectDialog extends Dialog {
    private CastController castController;

    public CastDisconnectDialog(@NonNull Context context, CastController controller) {
        super(context);
        this.castController = controller;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.components_cast_disconnect_dialog);
        findViewById(Ids.cast_dialog_disconnect_tv).setOnClickListener(view -> onDisconnectClicked(view));
        findViewById(Ids.cast_dialog_cancel_tv).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClicked(v);
                }
            }
        );

        // text
        TextView playingOnTextView = findViewById(Ids.cast_dialog_playing_on_tv);
        // The default device name is the fallback text when the cast state reports no current
        // device name.
        String defaultName = getContext().getResources().getString(StringResources.jwplayer_cast_default_device_name);
        String playingOn = getContext().getResources().getString(StringResources.jwplayer_cast_playing_on);
        String name = castController.castState.currentDeviceName().getValue();
        // The playing-on string is used as a format template, with the device name substituted as
        // its argument.
        playingOnTextView.setText(String.format(playingOn, name != null ? name : defaultName));

        // transparent bg
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void onCancelClicked(View view) {
        // cancel() also notifies any cancel listener, unlike the dismiss() used after
        // disconnecting.
        cancel();
    }

    private void onDisconnectClicked(View view) {
        castController.castState.disconnect();
        dismiss();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        castController = null;
    }
}
