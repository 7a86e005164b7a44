/*
 * Builds feed requests for RelatedController and parses their responses. createJsonRequest and
 * createXmlRequest return request objects wired to onJsonResponse or onXmlResponse on success and
 * to handleError on failure; the caller enqueues them. A parsed feed reaches the callback as
 * onFeedData followed by onPlaylistLoaded, while failures become numbered reports on the
 * ErrorTracker.
 */
package related;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import f0.t_2;
import f0.u_2;

import g0.j_2;
import g0.n_2;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

import tracking.ErrorTracker;

import serialization.AuthEntryEvent;
import serialization.Preferences2;

public final class RelatedFeedLoader {
    /**
     * Package-visible because RelatedController reports its own empty-playlist error and
     * missing-URI warning through it.
     */
    ErrorTracker player;
    private RelatedFeedCallback listener;

    public RelatedFeedLoader(@NonNull RelatedFeedCallback relatedFeedCallback, @NonNull ErrorTracker playerPresenter) {
        this.listener = relatedFeedCallback;
        this.player = playerPresenter;
    }

    public final j_2 createJsonRequest(String str) {
        return new j_2(0, str, null, this::onJsonResponse, this::handleError);
    }

    /**
     * The bad-URL check returns early. Otherwise error.a.a values from 400 to 499 report 302400
     * and values from 500 to 599 report 302599, so 404 gives 302400. The t_2 test runs
     * independently of those, and an error matching none of them is reported nowhere.
     */
    public final void handleError(u_2 error) {
        int i;
        if (error.getCause() instanceof RuntimeException && error.getMessage() != null && error.getMessage().contains("Bad URL")) {
            this.player.reportError("Error code: 302003 Related malformed URL", 302003);
            return;
        }
        if (error.a != null && (i = error.a.a) >= 400 && i <= 499) {
            this.player.reportError("Error code: 302400 Related Feed NetworkError", 302400);
        }
        if (error.a != null && (i = error.a.a) >= 500 && i <= 599) {
            this.player.reportError("Error code: 302599 Related Feed NetworkError", 302599);
        }
        if (error instanceof t_2) {
            this.player.reportError("Error code: 302001 Related Feed NetworkError", 302001);
        }
    }

    /**
     * A null response is dropped without any report. The whole response goes to onFeedData before
     * parsing, so it is kept even when a missing playlist array ends in error 302611.
     */
    public final void onJsonResponse(JSONObject jSONObject) {
        if (jSONObject != null) {
            this.listener.onFeedData(jSONObject);
            Preferences2 serializer = AuthEntryEvent.instance();
            try {
                List<PlaylistItem> items = serializer.parseList(jSONObject.getJSONArray("playlist"));
                this.listener.onPlaylistLoaded(items);
            } catch (JSONException unused) {
                this.player.reportError("Error code: 302611 Related Feed JSON Parsing Error", 302611);
            }
        }
    }

    public final n_2 createXmlRequest(String str) {
        return new n_2(0, str, this::onXmlResponse, this::handleError);
    }

    /**
     * Empty text reports 302602. Every well-formed document has a root element, which creates
     * items, so list is non-null after a successful parse. Unlike a JSON feed, feedData here is a
     * new object whose feed_data holds the serialized items, and a serialization failure is only
     * printed before onPlaylistLoaded still runs.
     */
    public final void onXmlResponse(String str) {
        try {
            if (str == null || str.isEmpty()) {
                this.player.reportError("Error code: 302602 Related playlist returned is empty", 302602);
                return;
            }
            XMLReader xMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // The feed comes from the network, so external entities must not be resolved
            disableFeature(xMLReader, "http://xml.org/sax/features/external-general-entities");
            disableFeature(xMLReader, "http://xml.org/sax/features/external-parameter-entities");
            PlaylistXmlHandler xmlHandler = new PlaylistXmlHandler();
            xMLReader.setContentHandler(xmlHandler);
            InputSource inputSource = new InputSource(new StringReader(str));
            inputSource.setEncoding("UTF-8");
            xMLReader.parse(inputSource);
            List<PlaylistItem> list = xmlHandler.items;
            Preferences2 serializer = AuthEntryEvent.instance();
            try {
                JSONObject jSONObject = new JSONObject().put("feed_data", serializer.serializeList(list));
                this.listener.onFeedData(jSONObject);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            this.listener.onPlaylistLoaded(list);
        } catch (ParserConfigurationException | SAXException | IOException e3) {
            this.player.reportError("Error code: 302601 Related Feed XML Parsing Error", 302601);
        }
    }

    /**
     * A parser that does not recognize or support the feature keeps its default, and parsing goes
     * ahead.
     */
    private static void disableFeature(XMLReader reader, String feature) {
        try {
            reader.setFeature(feature, false);
        } catch (SAXNotRecognizedException | SAXNotSupportedException ignored) {
            // the parser does not offer this feature
        }
    }
}
