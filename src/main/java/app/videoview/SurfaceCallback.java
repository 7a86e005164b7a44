/*
 * Notifies a listener when a renderer's surface becomes available or is destroyed.
 */
package app.videoview;

public interface SurfaceCallback {
    void onSurfaceAvailable();

    void onSurfaceDestroyed();
}
