/*
 * Adapts an OkHttp Response to ResponseBody2 and tolerates a null response for status queries.
 * When the response is null, isSuccessful returns false, header returns null and code returns 0.
 */
package app.okhttp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import network.BodyReader;
import network.ResponseBody2;

public class OkHttpResponse implements ResponseBody2 {
  private Response response;
  @Nullable
  private OkHttpResponseBody body;

  public OkHttpResponse(@Nullable Response response) {
    this.response = response;
  }

  @Override
  public boolean isSuccessful() {
    if (response == null) {
      return false;
    } else {
      return response.isSuccessful();
    }
  }

  @Override
  @Nullable
  public String header(String name) {
    if (response == null) {
      return null;
    } else {
      return response.header(name);
    }
  }

  @Override
  public void close() {
    response.close();
  }

  @Nullable
  @Override
  public List<String> headerNames() {
    // Copies the header names into a new mutable list.
    return new ArrayList<>(response.headers().names());
  }

  @Override
  @NonNull
  public BodyReader body() {
    // Creates the body wrapper once and caches it, so repeated calls share the same one-shot
    // OkHttp body.
    if (body != null) return body;
    else return body = new OkHttpResponseBody(response.body());
  }

  @Override
  public int code() {
    if (response == null) {
      return 0;
    } else {
      return response.code();
    }
  }
}
