/*
 * Routes an image-load outcome to an ImageCallback on the Android main thread. deliverOnMainThread
 * either calls deliver at once or posts it through a Handler bound to the main Looper, and deliver
 * picks onSuccess or onFailure by the success flag.
 */
package app.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.util.ThreadChecker;

public class ImageLoader {
    /**
     * Bound to the main Looper, so anything posted here runs on the main thread, whichever thread
     * created it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // Invokes the callback on the main thread, posting to it when called from another thread.
    public static void deliverOnMainThread(final ImageCallback callback, final boolean success, final Bitmap bitmap, final String message) {
        // A null callback drops the result without error, so callers may pass null to ignore it.
        if (callback == null) {
            return;
        }
        if (!ThreadChecker.isMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.deliver(success, callback, bitmap, message);
                }
            });
        } else {
            deliver(success, callback, bitmap, message);
        }
    }

    /**
     * Only one of bitmap or message is used. A failure ignores the bitmap, and a success ignores
     * the message.
     */
    private static void deliver(boolean success, ImageCallback callback, Bitmap bitmap, String message) {
        if (success) {
            callback.onSuccess(bitmap);
        } else {
            callback.onFailure(message);
        }
    }
}
