/*
 * Adapts an OkHttp Call to the ConfigResponse2 interface. Synchronous and asynchronous results are
 * each wrapped in a new OkHttpResponse, and asynchronous callbacks receive this wrapper rather
 * than the raw Call.
 */
package app.okhttp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import network.ConfigResponse2;
import network.NetworkCallback;
import network.RemoteConfigService;
import network.ResponseBody2;

/**
 * OkHttp implementation of {@link ConfigResponse2}.
 */
public class OkHttpCall implements ConfigResponse2 {
  private Call call;

  public OkHttpCall(Call call) {
    this.call = call;
  }

  @Override
  public void cancel() {
    // Cancels only the underlying call; no service is shut down.
    cancel(null);
  }

  @Override
  public ResponseBody2 execute() throws IOException {
    return wrapResponse(call.execute());
  }

  @Override
  public void cancel(@Nullable RemoteConfigService service) {
    if (call != null) call.cancel();
    // When a service is passed, it is shut down as well, after the call is cancelled.
    if (service != null) service.shutdown();
  }

  @Override
  public void enqueue(@Nullable final NetworkCallback callback) {
    // OkHttp invokes these callbacks on its own dispatcher threads, not the caller's thread; a
    // null callback means results are discarded.
    this.call.enqueue(new Callback() {
      @Override
      public void onFailure(@NonNull Call c, @NonNull final IOException exception) {
        if (callback != null)
          callback.onFailure(OkHttpCall.this, exception);
      }

      @Override
      public void onResponse(@NonNull Call c, @NonNull final Response response) {
        if (callback != null)
          callback.onResponse(OkHttpCall.this, wrapResponse(response));
      }
    });
  }

  private ResponseBody2 wrapResponse(Response response) {
    return new OkHttpResponse(response);
  }
}
