/*
 * Adapts a JW Player DRM callback to ExoPlayer's MediaDrmCallback. Each key or provisioning
 * request is first reported to a DrmRequestListener with its scheme UUID and raw request bytes. It
 * is then handed to the delegate, whose response bytes are returned unchanged. Any exception from
 * the delegate is printed and rethrown wrapped in an unchecked RuntimeException.
 */
package app.scheduling;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.UUID;

public final class DrmCallbackWrapper implements MediaDrmCallback {

   private com.jwplayer.pub.api.media.drm.MediaDrmCallback delegate;
   private DrmRequestListener drmRequestListener;

   public interface DrmRequestListener {

      void onDrmRequest(final UUID uuid, final byte[] data);
   }

   public DrmCallbackWrapper(final com.jwplayer.pub.api.media.drm.MediaDrmCallback delegate, final DrmRequestListener drmRequestListener) {
      this.delegate = delegate;
      this.drmRequestListener = drmRequestListener;
   }

   @Override
   public final byte[] executeKeyRequest(final UUID uuid, final ExoMediaDrm.KeyRequest request) {
      // The listener is notified before the delegate runs, so it sees the request even when the
      // delegate later fails.
      this.drmRequestListener.onDrmRequest(uuid, request.getData());
      try {
         return this.delegate.executeKeyRequest(uuid, request);
      } catch (final Exception ex) {
         ex.printStackTrace();
         throw new RuntimeException(ex);
      }
   }

   @Override
   public final byte[] executeProvisionRequest(final UUID uuid, final ExoMediaDrm.ProvisionRequest request) {
      this.drmRequestListener.onDrmRequest(uuid, request.getData());
      try {
         return this.delegate.executeProvisionRequest(uuid, request);
      } catch (final Exception ex) {
         ex.printStackTrace();
         throw new RuntimeException(ex);
      }
   }
}
