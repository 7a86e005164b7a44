/*
 * Lazily builds a single OkHttpClient on the first newCall and hands out calls from it. Timeouts
 * stored by setTimeout are applied only when that client is built, so they must be set before the
 * first request. Shutdown posts a task that later stops the client's dispatcher and evicts its
 * pooled connections.
 */
package app.okhttp;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import network.ConfigResponse2;
import network.HttpRequest;
import network.LatestNewsState;
import network.RemoteConfigService;

/**
 * OkHttp implementation of {@link RemoteConfigService}.
 */
public class OkHttpEngine implements RemoteConfigService {

  @Nullable
  private OkHttpClient client;
  @Nullable
  private LatestNewsState timeouts;

  private void createClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    // The same timeout value is applied to connect, write and read; without stored timeouts,
    // OkHttp's defaults remain.
    if (timeouts != null) {
      builder
          .connectTimeout(timeouts.timeout, timeouts.timeUnit)
          .writeTimeout(timeouts.timeout, timeouts.timeUnit)
          .readTimeout(timeouts.timeout, timeouts.timeUnit);
    }
    // The request interceptor is added before the configurator runs, so it is part of the builder
    // the configurator receives.
    builder.addInterceptor(new httpconfig.RequestInterceptor());
    client = httpconfig.ClientConfigurator.configure(builder)
        .build();
  }

  @Override
  public void setTimeout(int time, TimeUnit timeUnit) {
    this.timeouts = new LatestNewsState(time, timeUnit);
  }

  @Override
  public ConfigResponse2 newCall(HttpRequest request) {
    if (client == null) createClient();

    // The request must have been built by OkHttpRequest.RequestBuilder; any other HttpRequest
    // implementation causes a ClassCastException here.
    Request okHttpRequest = ((OkHttpRequest) request).getRequest();
    return new OkHttpCall(client.newCall(okHttpRequest));
  }

  @Override
  public void shutdown() {
    if (client != null) {
      // A Handler created without an explicit Looper binds to the calling thread's Looper, so this
      // must run on a thread that has one.
      new Handler().post(new ShutdownTask(client));
    }
  }

  private class ShutdownTask implements Runnable {
    /**
     * Held weakly, so a client that has already been garbage-collected by the time the task runs
     * is simply skipped.
     */
    private final WeakReference<OkHttpClient> clientRef;

    ShutdownTask(OkHttpClient client) {
      this.clientRef = new WeakReference<>(client);
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
      // Shuts down the dispatcher and evicts pooled connections on a background thread.
      try {
        // Any exception thrown while scheduling the background work is swallowed.
        AsyncTask.execute(new Runnable() {
          @Override
          public void run() {
            OkHttpClient client = clientRef.get();
            if (client != null) {
              client.dispatcher().executorService().shutdown();
              client.connectionPool().evictAll();
            }
          }
        });
      } catch (Exception e) {
        // ignored
      }
    }
  }
}
