/*
 * Wraps an OkHttp Request so that it can be passed around as an HttpRequest. Its nested builder
 * forwards each call to a single Request.Builder and returns itself for chaining, so the url,
 * headers and body accumulate until build wraps the result.
 */
package app.okhttp;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import network.HttpRequest;

public class OkHttpRequest implements HttpRequest {
  /**
   * Parsed once and reused as the content type for every JSON body.
   */
  private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
  private Request request;

  public OkHttpRequest(Request request) {
    this.request = request;
  }

  public Request getRequest() {
    return request;
  }

  /**
   * {@link HttpRequestBuilder} implementation that builds an OkHttp {@link Request}.
   */
  public static class RequestBuilder implements HttpRequestBuilder {
    /**
     * Kept across build calls, so building twice yields requests with the same accumulated
     * settings.
     */
    private Request.Builder builder = new Request.Builder();

    @Override
    public HttpRequestBuilder url(String url) {
      builder.url(url);
      return this;
    }

    @Override
    public HttpRequestBuilder headers(Map<String, String> headers) {
      // addHeader appends rather than replaces, so a name already present ends up with several
      // values.
      for (Map.Entry<String, String> entry : headers.entrySet())
        builder.addHeader(entry.getKey(), entry.getValue());

      return this;
    }

    @Override
    public HttpRequestBuilder postPlain(String body) {
      RequestBody requestBody;
      // With a null media type the body adds no Content-Type of its own.
      requestBody = RequestBody.create(null, body);
      builder.post(requestBody);
      return this;
    }

    @Override
    public HttpRequestBuilder postJson(String json) {
      RequestBody requestBody;
      requestBody = RequestBody.create(JSON_MEDIA_TYPE, json);
      builder.post(requestBody);
      return this;
    }

    @Override
    public HttpRequestBuilder head() {
      // Setting the method replaces any earlier post body; the last method call wins.
      builder.head();
      return this;
    }

    @Override
    public HttpRequest build() {
      return new OkHttpRequest(builder.build());
    }
  }
}
