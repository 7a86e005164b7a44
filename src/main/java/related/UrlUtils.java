/*
 * True when the text from the last dot on contains .xml; for example, feed.xml?page=2 gives true.
 */
package related;

public final class UrlUtils {
    public static boolean isXmlUrl(String str) {
        String str2 = str.contains(".") ? str.substring(str.lastIndexOf(".")) : null;
        return str.contains(".") && str2.contains(".xml");
    }
}
