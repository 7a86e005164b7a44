/*
 * Keeps the chapter markers for the current playlist item and the chapter at the playback
 * position, and publishes them through three LiveData fields. The constructor subscribes to
 * playlist-item, time, seek and setup events. Setup and each new item clear the list. A new item
 * then loads every chapters caption, either fetched through requestQueue or read from a cache file
 * or asset, and passes the text to WebvttChapterParser. Time and seek positions are then matched
 * against the parsed list. MutableLiveData.setValue requires the main thread, so every callback
 * here must run on it.
 */
package app.chapters;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import subscription.SubscriptionState;

import com.jwplayer.pub.api.media.captions.Caption;

import f0.o_2;
import f0.u_2;

import g0.n_2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import events.PlaylistItemEvent;
import events.PositionEvent;
import events.TimeEvent;

import listeners.PlayListener;
import listeners.PlaylistListener;
import listeners.SeekListener;

import app.core.events.PlaylistDispatcher;
import app.core.events.SeekEventDispatcher;
import app.core.events.SetupDispatcher;

import eventtypes.EventType;
import eventtypes.PlaylistEventType;
import eventtypes.SeekEventType;

import sortable.SortableEntry;

import session.SessionEvent;
import session.SessionListener;

import captions.CaptionType;

import media.UriResolver;

public final class ChapterController implements SessionListener, PlayListener,
    PlaylistListener, SeekListener {

  private o_2 requestQueue;
  private PlaylistDispatcher playlistEvents;
  private SeekEventDispatcher timeEvents;
  private SetupDispatcher setupEvents;
  private WebvttChapterParser parser;
  private final SubscriptionState urlResolver;
  private final UriResolver uriResolver;

  /**
   * Reflects whether chapters is non-empty, not whether the position falls in a chapter;
   * resetChapters recomputes it from the list.
   */
  public MutableLiveData<Boolean> hasChapters = new MutableLiveData<>(false);
  public MutableLiveData<String> currentTitle = new MutableLiveData<>("");
  public MutableLiveData<List<SortableEntry>> chapters = new MutableLiveData<>(Collections.emptyList());
  private SortableEntry currentChapter;
  private int loadGeneration;

  public ChapterController(o_2 requestQueue,
      PlaylistDispatcher playlistEvents,
      SeekEventDispatcher timeEvents,
      SetupDispatcher setupEvents,
      WebvttChapterParser parser,
      SubscriptionState urlResolver,
      UriResolver uriResolver) {
    this.requestQueue = requestQueue;
    this.playlistEvents = playlistEvents;
    this.timeEvents = timeEvents;
    this.setupEvents = setupEvents;
    this.parser = parser;
    this.urlResolver = urlResolver;
    this.uriResolver = uriResolver;
    playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    timeEvents.addListener(SeekEventType.TIME, this);
    timeEvents.addListener(SeekEventType.SEEK, this);
    setupEvents.addListener(EventType.SETUP, this);
    // chapters must be set before resetChapters, because that method derives hasChapters from it;
    // here the result is false.
    chapters.setValue(new ArrayList<>());
    resetChapters();
  }

  private void onChapterLoadError(u_2 error) {
    Log.e("JWPlayer", "Error loading chapter data: " + error.getLocalizedMessage());
    chapters.setValue(new ArrayList<>());
    resetChapters();
  }

  private void parseChapters(String chaptersData) {
    byte[] bytes = chaptersData.getBytes(StandardCharsets.UTF_8);
    List<SortableEntry> sortableEntryList = parser.parseChapters(bytes);
    chapters.setValue(sortableEntryList);
  }

  private void updateCurrentChapter(double time) {
    List<SortableEntry> sortableEntryList = chapters.getValue();
    // The list is scanned only when one exists and either there is no current chapter or the time
    // has left its range, so playback inside one chapter does not set LiveData on every tick. With
    // getTimestamp-to-getSize ranges 0–60 and 60–120 and the current chapter 0–60, time 45 skips
    // the scan and time 61 finds 60–120.
    boolean newChapters = sortableEntryList != null && !sortableEntryList.isEmpty();
    boolean newChapter = currentChapter == null || (currentChapter != null
        && (time > currentChapter.getSize() || time < currentChapter.getTimestamp()));
    if (newChapters && newChapter) {
      for (SortableEntry chapter : sortableEntryList) {
        // Both bounds are inclusive and the first match in list order wins, so time 60 picks 0–60.
        if (time >= chapter.getTimestamp() && time <= chapter.getSize()) {
          currentChapter = chapter;
          currentTitle.setValue(chapter.getName());
          hasChapters.setValue(true);
          return;
        }
      }
      // A position in a gap between chapters clears the current chapter and title, but hasChapters
      // stays true while the list is non-empty.
      resetChapters();
    }
  }

  @Override public final void onSetup(SessionEvent setupEvent) {
    chapters.setValue(new ArrayList<>());
    resetChapters();
  }

  @Override public final void onTime(TimeEvent timeEvent) {
    updateCurrentChapter(timeEvent.getPosition());
  }

  @Override public final void onSeek(PositionEvent positionEvent) {
    updateCurrentChapter(positionEvent.getPosition());
  }

  @Override public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    chapters.setValue(new ArrayList<>());
    resetChapters();
    // loadGeneration counts items. For example, item A takes 1 and item B takes 2, so A's late
    // response sees 1 != 2 and is dropped.
    final int generation = ++loadGeneration;
    // Each matching caption is parsed into chapters in turn, so with several chapters captions the
    // last parse to finish replaces the others.
    for (Caption caption : playlistItemEvent.getPlaylistItem().p()) {
      if (caption.g() == CaptionType.CHAPTERS && caption.f() != null) {
        if (UriResolver.getUriType(caption.f()) == UriResolver.UriType.EXTERNAL) {
          String previewUrl = urlResolver.resolveUrl(caption.f());
          requestQueue.a(
              new n_2(0, previewUrl, chaptersData -> {
                    if (generation == loadGeneration) {
                      parseChapters(chaptersData);
                    }
                  },
                  error -> {
                    if (generation == loadGeneration) {
                      onChapterLoadError(error);
                    }
                  }));
        } else {
          final String chapterPath = caption.f();
          final String chaptersData = UriResolver.getUriType(chapterPath) == UriResolver.UriType.CACHE
              ? UriResolver.readCachedFile(chapterPath.replace("file://", ""))
              : uriResolver.readAsset(chapterPath.replace("asset:///", ""));
          parseChapters(chaptersData);
        }
      }
    }
  }

  private void resetChapters() {
    currentChapter = null;
    currentTitle.setValue("");
    List<SortableEntry> sortableEntryList = chapters.getValue();
    hasChapters.setValue(sortableEntryList != null && !sortableEntryList.isEmpty());
  }
}
