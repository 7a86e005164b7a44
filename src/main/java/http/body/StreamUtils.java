/*
 * Helpers that read a whole InputStream into bytes or a string and encode a string to bytes with a
 * named charset.
 */
package http.body;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class StreamUtils {
    public static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks until read returns -1; a 2500-byte stream could arrive as
        // 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return byteArrayOutputStream.toByteArray();
            }
            // Only the bytes read this time are copied, since the buffer tail may still hold data
            // from an earlier read.
            byteArrayOutputStream.write(buffer, 0, read);
        }
    }

    public static String readUtf8(InputStream inputStream) throws IOException {
        return readString(inputStream, "UTF-8");
    }

    public static String readString(InputStream inputStream, String charsetName) throws IOException {
        return new String(readAll(inputStream), charsetName);
    }

    public static byte[] toBytes(String text, String charsetName) {
        // Null text and an unsupported charset both give an empty array instead of an exception.
        if (text == null) {
            return new byte[0];
        }
        try {
            return text.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }
}
