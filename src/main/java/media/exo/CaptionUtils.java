/*
 * Converts between ExoPlayer Formats and Caption objects in both directions.
 * toSubtitleConfiguration turns a Caption into a SubtitleConfiguration whose id is "SIDELOADED"
 * followed by the codec-encoded Caption. toCaption reverses this for any Format whose id carries
 * that prefix, by decoding the rest of the id. Other Formats get a new Caption built from their
 * label, language and selection flags. One static CaptionCodec serves both directions, so ids
 * written by one side can be read by the other.
 */
package media.exo;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.jwplayer.pub.api.media.captions.Caption;

import java.util.Locale;

import mediautil.LanguageResolver;

import org.json.JSONException;

import captions.CaptionType;

import codec.CaptionCodec;

public final class CaptionUtils {
    private static final CaptionCodec captionCodec = new CaptionCodec();

    @Nullable
    public static Caption toCaption(Format exoFormat, String overrideDefaultLanguage) {

        // A null Format, or one without a sample MIME type, yields null before the id is read.
        boolean isCEACaption = exoFormat != null && exoFormat.sampleMimeType != null;

        if (!isCEACaption)
            return null;

        String id = exoFormat != null && exoFormat.id != null ?
                exoFormat.id : "";

        boolean isSideloaded = id.startsWith("SIDELOADED");


        if (isSideloaded) {
            try {
                // "SIDELOADED" is ten characters long, so the remainder is the encoded text that
                // toSubtitleConfiguration appended; a decode failure is printed and falls through
                // to return null.
                String json = id.substring(10);
                Caption caption = captionCodec.decode(json);

                // When h() is null, the decoded caption is copied through Caption.b_2 with i set
                // to overrideDefaultLanguage; otherwise it is returned exactly as decoded.
                if (caption.h() == null)
                    return new Caption.b_2(caption)
                            .i(overrideDefaultLanguage)
                            .c();
                else
                    return caption;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            String label = exoFormat.label;
            String language = exoFormat.language;

            language = LanguageResolver.resolve(language, overrideDefaultLanguage);

            String defaultLanguage = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
            // A missing label falls back to the resolved language.
            label = exoFormat.label == null ? language : label;

            // With id "1:English CC" and label "English", the second segment contains the label,
            // so the label becomes "English CC"; otherwise the label is kept.
            if (exoFormat.id != null && exoFormat.id.contains(":")) {
                String[] split = exoFormat.id.split(":");
                String id2 = split.length > 1 ? split[1] : null;
                label = id2 != null && id2.contains(label) ? id2 : label;
            }

            int selectionFlags = exoFormat.selectionFlags;

            boolean isDefault = false;


            // AUTOSELECT is tested first, so a format carrying both flags is default only when its
            // resolved language equals the device language's English display name, such as
            // "English"; DEFAULT alone always makes it default.
            if ((selectionFlags & C.SELECTION_FLAG_AUTOSELECT) != 0) {
                isDefault = defaultLanguage.equals(language);
            } else if ((selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0) {
                isDefault = true;
            }

            return new Caption.b_2()
                    .g(isDefault)
                    .h(CaptionType.CAPTIONS)
                    .f(exoFormat.id)
                    .i(label)
                    .c();
        }
    }

    public static Caption toAssetCaption(@NonNull Caption caption) {
        String url = caption.f();
        if (!url.startsWith("/") && !url.contains("//")) {
            String newUrl = "asset:///" + url;
            return new Caption.b_2(caption)
                    .f(newUrl)
                    .c();
        }
        return caption;
    }

    public static boolean isCeaFormat(Format format) {
        if (format == null || format.sampleMimeType == null) {
            return false;
        }
        // Only these two exact MIME strings count; a null format or MIME type gives false.
        return format.sampleMimeType.equals("application/cea-608") ||
                format.sampleMimeType.equals("application/cea-708");
    }

    public static MediaItem.SubtitleConfiguration toSubtitleConfiguration(Caption caption) {
        String mimeType = "";

        String url = caption.f();
        url = url == null ? "" : url;

        // The MIME type comes from the first extension found anywhere in the URL, tested in the
        // order vtt, then srt or txt, then xml or dfxp; with no match it stays empty.
        if (url.contains(".vtt"))
            mimeType = "text/vtt";
        else if (url.contains(".srt") || url.contains(".txt"))
            mimeType = "application/x-subrip";
        else if (url.contains(".xml") || url.contains(".dfxp"))
            mimeType = "application/ttml+xml";

        // This prefix-plus-encoding id is what lets toCaption later recognise the track and decode
        // the Caption from it.
        String id = "SIDELOADED" + captionCodec.encode(caption);


        return new MediaItem.SubtitleConfiguration.Builder(Uri.parse(url))
                .setId(id)
                .setMimeType(mimeType)
                .setSelectionFlags(caption.i() ? C.SELECTION_FLAG_DEFAULT : C.SELECTION_FLAG_AUTOSELECT)
                .setLabel(caption.h())
                .setLanguage(null)
                .build();
    }

    /**
     * Builds the id the same way as toSubtitleConfiguration, without building a configuration.
     */
    public static String toSubtitleId(Caption caption) {
        return "SIDELOADED" + captionCodec.encode(caption);
    }

}
