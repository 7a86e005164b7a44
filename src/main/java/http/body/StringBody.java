/*
 * Request body holding a string encoded with the given charset; null text or an unsupported
 * charset yields an empty body.
 */
package http.body;

public class StringBody extends ByteArrayBody {
    public StringBody(String text, String charsetName) {
        super(StreamUtils.toBytes(text, charsetName));
    }
}
