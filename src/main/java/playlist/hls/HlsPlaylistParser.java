/*
 * Scans the lines of an HLS media playlist and turns each #EXT-X-DATERANGE and
 * #EXT-X-PROGRAM-DATE-TIME line into a tag object bound to the given player. parseItems walks the
 * lines once and keeps a running offset that grows by each #EXTINF duration, so each tag starts at
 * the caller's starting value plus the length of the segments listed before it. Each tag's end is
 * looked up ahead with nextSegmentEnd, and date text goes through parseDate, which tries several
 * SimpleDateFormat patterns in UTC.
 */
package playlist.hls;

import android.os.Build;

import androidx.annotation.Nullable;

import player.PlaybackPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tags.DateRangeTag;
import tags.PlaylistTag;
import tags.ProgramDateTimeTag;

public final class HlsPlaylistParser {

    /**
     * Captures the digits and dots after #EXTINF:, for example 6.006 from #EXTINF:6.006, and
     * requires a word boundary after the number; a line that does not match adds 0.
     */
    private static final Pattern extInfPattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
    private static final Pattern dateRangePattern = Pattern.compile("#EXT-X-DATERANGE:(.+)");
    private static final Pattern programDateTimePattern =
            Pattern.compile("#EXT-X-PROGRAM-DATE-TIME:(.+)");

    /**
     * Every formatter gets this zone, so a date string without an offset is read as UTC, while a
     * string that carries an offset keeps its own.
     */
    private static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    /**
     * Used by parseDate: the first keeps only three fractional-second digits and turns a comma
     * into a dot, so :05,123456 becomes :05.123; the other three rewrite offsets below API 24.
     */
    private static String fractionRegex = "[.,]([\\d]{3})[\\d]*";
    private static String trailingZRegex = "Z$";
    private static String zeroOffset = "+0000";
    private static String offsetRegex = "([-+][\\d]{2}):([\\d]{2})";

    // End time of the next #EXTINF segment from index on, or startTime + 1 if there is none.
    private static double nextSegmentEnd(List<String> strings, int index, double startTime) {
        double endTime = startTime + 1;
        for (int i = index; i < strings.size(); i++) {
            String s = strings.get(i);
            if (s.startsWith("#EXTINF")) {
                Matcher infMatcher = extInfPattern.matcher(s);
                double duration = 0.0;
                if (infMatcher.find()) {
                    duration = Double.parseDouble(infMatcher.group(1));
                }
                // An #EXTINF without a readable number gives duration 0, so the end equals the
                // start; for example, start 10.0 and #EXTINF:6.5, give 16.5.
                return startTime + duration;
            }
        }
        return endTime;
    }

    @Nullable
    private static Date parseDate(String intputString) {
        intputString = intputString.replaceAll(fractionRegex, ".$1");
        // Before API 24, SimpleDateFormat has no X pattern letter, so +01:00 is rewritten to +0100
        // and a trailing Z to +0000, forms that the Z letter accepts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intputString = intputString.replaceAll(offsetRegex, "$1$2")
                                    .replaceAll(trailingZRegex, zeroOffset);
        }

        // Formats are tried in list order and the first that parses wins; fresh instances on each
        // call mean no SimpleDateFormat is shared between calls.
        List<SimpleDateFormat> dateFormats = new ArrayList<>();
        dateFormats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dateFormats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX"));
        }
        dateFormats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dateFormats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        }
        // DateFormat.parse(String) may stop before the end of the text, so this last pattern
        // accepts any string that starts with a full date and time, ignoring whatever follows and
        // reading the time as UTC.
        dateFormats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));

        for (SimpleDateFormat dateFormat : dateFormats) {
            dateFormat.setTimeZone(utcZone);
        }

        Iterator<SimpleDateFormat> formatIterator = dateFormats.iterator();
        SimpleDateFormat dateFormat;
        do {
            if (!formatIterator.hasNext()) {
                return null;
            }

            dateFormat = formatIterator.next();

            try {
                return dateFormat.parse(intputString);
            } catch (ParseException e) {
                // try the next format
            }
        } while (true);
    }

    public static List<PlaylistTag> parseItems(
            List<String> strings,
            PlaybackPlayer player,
            double duration
    ) {
        List<PlaylistTag> items = new ArrayList<>();

        // duration is the running offset that each #EXTINF adds to before later tag lines read it;
        // starting at 0, #EXTINF:4.0, a segment, a program-date-time tag, then #EXTINF:6.0, give
        // that tag start 4.0 and end 10.0.
        for (int i = 0; i < strings.size(); i++) {
            String s = strings.get(i);
            if (s.startsWith("#EXTINF")) {
                Matcher infMatcher = extInfPattern.matcher(s);
                duration += infMatcher.find() ? Double.parseDouble(infMatcher.group(1)) : 0.0;
            }

            if (s.startsWith("#EXT-X-DATERANGE")) {
                items.add(parseDateRange(s, strings, i, duration, player));
            }

            if (s.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
                Date startDate = new Date();
                Matcher programMatcher = programDateTimePattern.matcher(s);
                if (programMatcher.find()) {
                    Date parsedDate = parseDate(programMatcher.group(1));
                    if (parsedDate != null) {
                        startDate = parsedDate;
                    }
                }
                items.add(
                        new ProgramDateTimeTag(
                                player,
                                s,
                                duration,
                                nextSegmentEnd(strings, i, duration),
                                startDate)
                );
            }
        }

        return items;
    }

    private static DateRangeTag parseDateRange(
            String s,
            List<String> strings,
            int i,
            double duration,
            PlaybackPlayer player
    ) {
        Date startDate = new Date();
        double plannedDuration = -1.0;
        String id = "";
        Map<String, String> attributes = new HashMap<>();

        Matcher dateRangeMatcher = dateRangePattern.matcher(s);
        if (dateRangeMatcher.find()) {
            // The lookahead splits only at commas followed by an even number of quotes, that is,
            // outside quoted values; ID="a,b",PLANNED-DURATION=30 gives two attributes.
            String rawAttributes = dateRangeMatcher.group(1);
            // split on commas that are not inside quoted values
            String[] attributesArray = rawAttributes.split(
                    ",(?=([^\"]*\"[^\"]*\")*[^\"]*$)"
            );
            for (String attribute : attributesArray) {
                // split key and value on an '=' that is not inside quotes
                String[] kv = attribute.split(
                        "=(?=([^\"]*\"[^\"]*\")*[^\"]*$)"
                );
                // One leading and one trailing quote are stripped; an attribute without '=' maps
                // to an empty value, and an unquoted value containing '=' keeps only its text up
                // to the next '='.
                String value = kv.length > 1
                        ? kv[1].replaceAll("^\"", "")
                        .replaceAll("\"$", "")
                        : "";
                // Keys are compared exactly, case and spaces included; a repeated key replaces the
                // earlier map entry and, for ID, START-DATE and PLANNED-DURATION, the earlier
                // field value too.
                attributes.put(kv[0], value);
                if (kv[0].equals("ID")) {
                    id = value;
                }

                if (kv[0].equals("START-DATE")) {
                    startDate = parseDate(value);
                }

                if (kv[0].equals("PLANNED-DURATION")) {
                    plannedDuration = Double.parseDouble(value);
                }
            }
        }

        return new DateRangeTag(
                player,
                attributes,
                s,
                duration,
                nextSegmentEnd(strings, i, duration),
                id,
                startDate,
                plannedDuration
        );
    }

}
