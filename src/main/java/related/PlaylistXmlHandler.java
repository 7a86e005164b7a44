/*
 * Turns an XML playlist feed into PlaylistItem objects through SAX callbacks. startElement resets
 * the text buffer, opens a new builder and caption list at each item tag, and passes file and url
 * attribute values from source, track, content and thumbnail tags to them. characters collects
 * element text, and endElement passes that text for title, description, image and guid tags to the
 * builder. When an item closes, endElement adds the captions and appends the built item to items.
 * All parsing state lives in fields, so the loader makes a fresh instance per document.
 */
package related;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class PlaylistXmlHandler extends DefaultHandler {

    private final String itemTag = "item";
    private final String titleTag = "title";
    private final String descriptionTag = "description";
    private final String contentTag = "content";
    private final String thumbnailTag = "thumbnail";
    private final String imageTag = "image";
    private final String sourceTag = "source";
    private final String trackTag = "track";
    private final String guidTag = "guid";
    private final String urlTag = "url";

    /**
     * Any end tag turns collection off, so text that follows a nested child's closing tag is not
     * kept.
     */
    private boolean readingText = false;
    private String text = "";
    private List<Caption> captionTracks = null;
    private PlaylistItem.Builder currentBuilder;
    /**
     * Created at the first start tag and never cleared; the loader reads it after parsing.
     */
    List<PlaylistItem> items = null;

    @Override
    public final void characters(char[] chars, int start, int length) throws SAXException {
        if (readingText) {
            this.text += new String(chars, start, length);
        }
    }

    @Override
    public final void endElement(String str, String str2, String str3) throws SAXException {
        this.readingText = false;
        // Elements before the first item, such as a channel-level title, are skipped because no
        // builder exists yet.
        if (this.currentBuilder == null) {
            return;
        }
        if (str2.equalsIgnoreCase(this.titleTag)) {
            this.currentBuilder.H(this.text);
        } else if (str2.equalsIgnoreCase(this.descriptionTag)) {
            this.currentBuilder.g(this.text);
        } else if (str2.equalsIgnoreCase(this.imageTag)) {
            // Image text and a thumbnail url attribute go through the same builder call, so the
            // later one within an item is the last value passed.
            this.currentBuilder.t(this.text);
        } else if (str2.equalsIgnoreCase(this.guidTag)) {
            this.currentBuilder.z(this.text);
        } else if (str2.equalsIgnoreCase(this.itemTag)) {
            List<Caption> list = this.captionTracks;
            if (list != null) {
                this.currentBuilder.I(list);
            }
            // items is non-null here because startElement created it before any builder existed.
            this.items.add(this.currentBuilder.d());
        }
    }

    @Override
    public final void startElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        this.readingText = true;
        this.text = "";
        if (this.items == null) {
            this.items = new ArrayList();
        }
        if (str3.equalsIgnoreCase(this.itemTag)) {
            this.currentBuilder = new PlaylistItem.Builder();
            this.captionTracks = new ArrayList();
        } else if (str2.equalsIgnoreCase(this.sourceTag)) {
            this.currentBuilder.n(attributes.getValue("file"));
        } else if (str2.equalsIgnoreCase(this.trackTag)) {
            // Each track tag adds one caption built from its file attribute.
            Caption c = new Caption.Builder().f(attributes.getValue("file")).c();
            List<Caption> list = this.captionTracks;
            if (list != null) {
                list.add(c);
            }
        } else if (str2.equalsIgnoreCase(this.contentTag)) {
            this.currentBuilder.n(attributes.getValue(this.urlTag));
        } else if (str2.equalsIgnoreCase(this.thumbnailTag)) {
            this.currentBuilder.t(attributes.getValue(this.urlTag));
        }
    }
}
