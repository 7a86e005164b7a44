// Stand-in for Firebase Remote Config's DefaultsXmlParser (com.google.firebase.remoteconfig.internal): reads <defaultsMap><entry><key/><value/></entry></defaultsMap>.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DefaultsXmlParser {

    public static Map<String, String> getDefaultsFromXml(Context context, int resourceId) {
        Map<String, String> defaults = new HashMap<>();
        try {
            Resources resources = context.getResources();
            // Null resources give an empty map with nothing logged, whereas Firebase logs an error
            // first.
            if (resources == null) return defaults;
            XmlResourceParser parser = resources.getXml(resourceId);
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        // An entry missing its key or value is dropped silently here; Firebase
                        // drops it too but logs a warning.
                        if (key != null && value != null) defaults.put(key, value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
            // As Firebase does, an unreadable file gives the defaults read so far.
        }
        return defaults;
    }
}
