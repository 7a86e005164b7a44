/*
 * Turns WebVTT bytes into a list of SortableEntry chapters, one per parsed cue, using ExoPlayer's
 * WebVTT helpers. parseChapters validates the header and skips the header block. It then asks
 * findNextBlockType for each following block: cues go to WebvttCueParser, while STYLE and NOTE
 * blocks are passed over with skipBlock. The result is sorted by SortableEntry's own ordering, and
 * a header that is not accepted yields an empty list.
 */
package app.chapters;

import android.text.TextUtils;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.text.webvtt.WebvttCssStyle;
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo;
import com.google.android.exoplayer2.text.webvtt.WebvttCueParser;
import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sortable.SortableEntry;

public final class WebvttChapterParser {
  /**
   * One buffer is reused by every call and reset for each parse, so calls on one instance must not
   * overlap.
   */
  private final ParsableByteArray byteArray = new ParsableByteArray();

  private static final int BLOCK_TYPE_NONE = -1;
  private static final int BLOCK_TYPE_EOF = 0;
  private static final int BLOCK_TYPE_COMMENT = 1;
  private static final int BLOCK_TYPE_STYLE = 2;
  private static final int BLOCK_TYPE_CUE = 3;

  public final List<SortableEntry> parseChapters(byte[] bytes) {
    List<SortableEntry> parsedChapters = new ArrayList<>();
    byteArray.reset(bytes, bytes.length);

    // Stays empty because STYLE blocks are skipped, so cues are parsed with no stylesheet.
    List<WebvttCssStyle> styles = new ArrayList<>();
    try {
      WebvttParserUtil.validateWebvttHeaderLine(byteArray);
    } catch (ParserException e) {
      return parsedChapters;
    }

    skipBlock(byteArray);

    int nextBlockType;
    while ((nextBlockType = findNextBlockType(byteArray)) != BLOCK_TYPE_EOF) {
      if (nextBlockType == BLOCK_TYPE_CUE) {
        WebvttCueInfo cueInfo = WebvttCueParser.parseCue(byteArray, styles);
        if (cueInfo != null) {
          // Microseconds are truncated to whole seconds: a cue from 1,500,000 to 90,900,000 µs
          // becomes 1 to 90. A null cue text becomes an empty string.
          SortableEntry chapter = new SortableEntry(cueInfo.cue.text != null ? cueInfo.cue.text.toString() : "", TimeUnit.MICROSECONDS.toSeconds(cueInfo.startTimeUs), TimeUnit.MICROSECONDS.toSeconds(cueInfo.endTimeUs));
          parsedChapters.add(chapter);
        }
      } else {
        skipBlock(byteArray);
      }
    }
    Collections.sort(parsedChapters);
    return parsedChapters;
  }

  private static int findNextBlockType(ParsableByteArray input) {
    int nextBlockType = BLOCK_TYPE_NONE;
    int nextBlockOffset = 0;
    while (nextBlockType == BLOCK_TYPE_NONE) {
      nextBlockOffset = input.getPosition();
      String line = input.readLine();
      if (line == null) {
        nextBlockType = BLOCK_TYPE_EOF;
      } else if ("STYLE".equals(line)) {
        nextBlockType = BLOCK_TYPE_STYLE;
      } else if (line.startsWith("NOTE")) {
        nextBlockType = BLOCK_TYPE_COMMENT;
      } else {
        nextBlockType = BLOCK_TYPE_CUE;
      }
    }
    // Rewinds to the block's first line so that parseCue or skipBlock reads the block from its
    // start.
    input.setPosition(nextBlockOffset);
    return nextBlockType;
  }

  /**
   * Consumes lines through the first empty line or the end of input, so the blank separator is
   * consumed as well.
   */
  private static void skipBlock(ParsableByteArray input) {
    while (!TextUtils.isEmpty(input.readLine())) {
      // Do nothing.
    }
  }
}
