package app.media2;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Extracts media data from a container format.
 */
public interface Extractor {

    /**
     * Creates {@link Extractor} instances.
     */
    interface ExtractorFactory {

        /** Returns a new {@link Extractor} instance. */
        Extractor create();
    }

    /**
     * Initializes the extractor.
     *
     * @param output The output to receive parsed media data.
     */
    void init(data.DataReader dataSource,
             Uri uri,
             Map<String, List<String>> responseHeaders,
             long position,
             long length,
             extractor.ExtractorOutput output) throws IOException;

    /**
     * Returns the current input position.
     */
    long getCurrentInputPosition();


    /**
     * Releases all acquired resources.
     */
    void release();


    /**
     * Disables seeking on MP3 streams.
     */
    void disableSeekingOnMp3Streams();

    /**
     * Notifies the extractor that a seek has occurred.
     */
    void seek(long position, long timeUs);


    // Parsing
    int read(extractor.ExtractorInput input) throws IOException;
}
