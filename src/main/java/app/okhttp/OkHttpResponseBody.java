/*
 * Exposes an OkHttp ResponseBody through BodyReader. A NullPointerException from bytes or
 * byteStream is turned into an IOException carrying the same message.
 */
package app.okhttp;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import network.BodyReader;

public class OkHttpResponseBody implements BodyReader {

    private ResponseBody responseBody;

    public OkHttpResponseBody(ResponseBody body) {
        responseBody = body;
    }

    @Override
    public byte[] bytes() throws IOException {
        try {
            return responseBody.bytes();
        } catch (NullPointerException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public String string() throws IOException {
        return responseBody.string();
    }

    @Override
    public InputStream byteStream() {
        try {
            return responseBody.byteStream();
        } catch (NullPointerException e) {
            // byteStream cannot declare IOException, so sneakyThrow raises it without a checked
            // declaration.
            throw sneakyThrow(new IOException(e.getMessage()));
        }
    }

    @Override
    public void close() {
        // A null body is ignored.
        if (responseBody != null) responseBody.close();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original checked exception propagates unchanged;
        // the RuntimeException return type only lets callers write a throw statement.
        throw (T) thrown;
    }
}
