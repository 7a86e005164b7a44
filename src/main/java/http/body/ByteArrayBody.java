/*
 * Request body that writes a fixed byte array to the output stream in one call and then flushes
 * it.
 */
package http.body;

import java.io.IOException;
import java.io.OutputStream;

import http.RequestBody;

public class ByteArrayBody implements RequestBody {

    final byte[] bytes;

    public ByteArrayBody(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(bytes);
        outputStream.flush();
    }
}
