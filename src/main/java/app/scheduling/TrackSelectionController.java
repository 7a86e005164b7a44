/*
 * Builds the quality and audio pane choices from ExoPlayer Format lists, tells the player which
 * track to use, and reports the lists and current choices to the web layer through EventLogger.
 * initializeQualities turns video formats into sorted QualityLevels, where the playlist position
 * is the pane index and trackIndex is the format index. onSelectTrack and getIndexForBitrate
 * translate between these two indices. updateAudioTracks picks the audio format the player is
 * already using and retries later on the handler while that format is unknown.
 */
package app.scheduling;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.audio.AudioTrack;

import app.captions.CaptionTracks;
import app.event.QualityChangedEvent;
import app.language.LanguageResolver;
import app.serialization.AudioTrackSerializer;
import app.serialization.QualityLevelSerializer;
import app.webplayer.EventLogger;

import player.localization.PlayerStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class TrackSelectionController implements QualityMapper {

   public boolean selectionReady;
   // controls the quality pane contents
   private LinkedList<QualityLevel> qualityLevels;
   // controls the audio pane contents
   private LinkedList<AudioTrack> audioTracks;
   // the index of selected elements in the panes (quality, audio)
   private int[] selectedIndices;

   // abstracts serialized representation
   private QualityLevelSerializer qualityLevelSerializer;
   private AudioTrackSerializer audioTrackSerializer;

   private final String qualityLabel;
   private final String audioLabel;
   /**
    * Counts audio retries. updateAudioTracks schedules another retry only while this is below 2,
    * and within this class only onAudioTracksRetry increments it.
    */
   public int taskNum;
   private Handler handler;

   public final String instanceId;
   public CaptionTracks playbackSink;
   public PlaybackMetadata player;
   public EventLogger webViewBridge;

   public TrackSelectionController(final PlaybackMetadata exoPlayerWrapper,
                                   @NonNull final EventLogger eventReporter,
                                   final String instanceId,
                                   @NonNull final CaptionTracks playerClient,
                                   final PlayerStrings strings,
                                   final Handler taskHandler) {
      this.selectionReady = false;
      this.qualityLevels = new LinkedList<>();
      this.audioTracks = new LinkedList<>();
      // Index 0 holds the quality choice and index 1 the audio choice; -1 means no choice has been
      // recorded yet.
      this.selectedIndices = new int[]{-1, -1};
      this.qualityLevelSerializer = new QualityLevelSerializer();
      this.audioTrackSerializer = new AudioTrackSerializer();
      this.taskNum = 0;

      this.playbackSink = playerClient;
      this.player = exoPlayerWrapper;
      this.webViewBridge = eventReporter;
      this.instanceId = instanceId;
      this.qualityLabel = strings.getAutoLabel();
      this.audioLabel = strings.getDefaultAudioLabel();
      this.handler = taskHandler;
   }

   /**
    * Runs on the handler 200 ms after an attempt that found no audio format. The count is raised
    * before retrying, so the limit is reached after two retries.
    */
   private void onAudioTracksRetry(final List<Format> audioTracks) {
      this.taskNum++;
      this.updateAudioTracks(audioTracks);
   }

   /**
    * Matches on width, height and the same bitrate rule initializeQualities uses (average if
    * positive, else peak), so a format from that list finds the level built from it. Returns null
    * when no level matches.
    */
   public final QualityLevel findQualityLevel(Format eventTrack) {

      for (QualityLevel ql : this.qualityLevels) {
         if (ql.getWidth() == eventTrack.width
               && ql.getHeight() == eventTrack.height
               && ql.getBitrate()
               == (eventTrack.averageBitrate > 0 ? eventTrack.averageBitrate : eventTrack.peakBitrate)) {
            return ql;
         }
      }
      return null;
   }

   // track types: 0 = quality, 1 = audio, 2 = captions
   public final void onSelectTrack(int trackType, int trackIndex) {
      // For quality, trackIndex is a pane position. For example, choosing position 2 selects the
      // format stored as that level's trackIndex, and the web layer is told position 2. A position
      // past the end of the list is ignored.
      if (trackType == 0 && this.qualityLevels.size() > trackIndex) {
         int trackIndex1 = this.qualityLevels.get(trackIndex).getTrackIndex();
         this.player.selectTrack(0, trackIndex1);
         this.selectedIndices[0] = trackIndex1;
         LinkedList<QualityLevel> levels = this.qualityLevels;
         this.webViewBridge.qualityChanged(this.instanceId, this.qualityLevelSerializer.serialize(levels), trackIndex);
         // A level whose trackIndex is -1 gets no visual-quality report.
         if (trackIndex1 != -1) {
            QualityLevel q = this.qualityLevels.get(trackIndex);
            this.webViewBridge.visualQuality(this.instanceId, false, q, QualityChangedEvent.ChangeSource.API.name());
         }
      } else if (trackType == 1) {
         this.player.selectTrack(1, trackIndex);
         this.selectedIndices[1] = trackIndex;
      } else if (trackType == 2) {
         this.playbackSink.selectTrack(trackIndex);
      }

   }

   public final void initializeQualities(List<Format> availableQualities) {
      QualityLevel q;
      // Worked case: three formats, one carrying the 0x4000 roleFlags bit, give an Auto level plus
      // two format levels. A single format gets no Auto level.
      if (availableQualities.size() > 0) {
         List<QualityLevel> qualityLevels = new ArrayList<>();
         if (availableQualities.size() > 1) {
            q = new QualityLevel.Builder()
                  .label(this.qualityLabel)
                  .build();
            qualityLevels.add(q);
         }

         for (int i = 0; i < availableQualities.size(); ++i) {
            Format format = availableQualities.get(i);
            boolean isNotTrickPlay = (format.roleFlags & 0x4000) == 0;
            if (isNotTrickPlay) {
               q = new QualityLevel.Builder()
                     .width(format.width)
                     .height(format.height)
                     .bitrate(format.averageBitrate > 0 ? format.averageBitrate : format.peakBitrate)
                     .trackIndex(i)
                     .build();
               qualityLevels.add(q);
            }
         }

         // Sorting and then reversing leaves the levels in the reverse of QualityLevel's natural
         // order. Positions are assigned only after this step, so they match the final order.
         Collections.sort(qualityLevels);
         Collections.reverse(qualityLevels);
         this.qualityLevels.clear();

         for (int i = 0; i < qualityLevels.size(); ++i) {
            q = new QualityLevel.Builder(qualityLevels.get(i))
                  .playListPosition(i)
                  .build();
            this.qualityLevels.add(q);
         }

         // The player's selected index is a format index, so it is looked up in availableQualities
         // rather than qualityLevels; a negative value skips the initial report.
         this.selectedIndices[0] = this.player.getSelectedIndex(0);
         LinkedList<QualityLevel> levels = this.qualityLevels;
         this.webViewBridge.qualityLevels(this.instanceId, this.qualityLevelSerializer.serialize(levels));
         int idx = this.selectedIndices[0];
         if (idx >= 0) {
            Format f = availableQualities.get(idx);
            q = this.findQualityLevel(f);
            this.webViewBridge.visualQuality(this.instanceId, true, q, "initial choice");
         }
      } else {
         // With no formats, the stored list is reported unchanged, followed by a zero-sized
         // placeholder level labelled "0" as the initial choice.
         LinkedList<QualityLevel> levels = this.qualityLevels;
         this.webViewBridge.qualityLevels(this.instanceId, this.qualityLevelSerializer.serialize(levels));
         q = new QualityLevel.Builder()
               .width(0)
               .height(0)
               .bitrate(0)
               .label("0")
               .build();
         this.webViewBridge.visualQuality(this.instanceId, true, q, "initial choice");
      }
   }

   public final void updateAudioTracks(List<Format> audioTracks) {
      // The reference is the wrapped player's current audio format. When it is null,
      // defaultAudioIndex stays 0.
      Format f = ((ExoPlayerWrapper) this.player).player.getAudioFormat();
      int defaultAudioIndex = 0;
      if (f != null) {

         for (int i = 0; i < audioTracks.size(); ++i) {
            Format format = audioTracks.get(i);

            // Every listed field must agree, with null-safe comparison for the string fields, and
            // the first matching track wins.
            if (format.averageBitrate == f.averageBitrate
                  && format.peakBitrate == f.peakBitrate
                  && format.sampleRate == f.sampleRate
                  && Util.areEqual(format.id, f.id)
                  && Util.areEqual(format.label, f.label)
                  && Util.areEqual(format.codecs, f.codecs)
                  && Util.areEqual(format.sampleMimeType, f.sampleMimeType)
                  && Util.areEqual(format.language, f.language)) {
               defaultAudioIndex = i;
               break;
            }
         }
      }

      // the audio format may not be known yet; retry a limited number of times
      boolean checkAgain = ((ExoPlayerWrapper) this.player).player.getAudioFormat() == null;
      // Example: while no audio format is known, calls with taskNum at 0 and at 1 each schedule a
      // retry. At 2 the tracks are published with index 0 as the default.
      if (checkAgain && this.taskNum < 2) {
         TrackSelectionController t = this;
         this.handler.postDelayed(() -> t.onAudioTracksRetry(audioTracks), 200L);
      } else {
         this.player.selectAudioTrack(defaultAudioIndex);
         this.selectedIndices[1] = defaultAudioIndex;
         this.audioTracks.clear();

         for (int i = 0; i < audioTracks.size(); ++i) {
            Format format = audioTracks.get(i);
            String fallbackLabel = this.audioLabel;
            String label = format.label;
            // Label fallback order is the format label, then the language's display name, then the
            // format id, then the default audio label from PlayerStrings.
            if (label == null) {
               label = format.language;
               if (label != null) {
                  label = LanguageResolver.getDisplayName(label, fallbackLabel);
               } else {
                  label = format.id;
                  if (label == null) {
                     label = fallbackLabel;
                  }
               }
            }

            // The codec string has "audio/" removed from the MIME type, so "audio/mp4a-latm"
            // becomes "mp4a-latm".
            AudioTrack track = new AudioTrack(label, format.language, format.sampleMimeType.replace("audio/", ""), i == defaultAudioIndex, true);
            this.audioTracks.add(track);
         }

         LinkedList<AudioTrack> tracks = this.audioTracks;
         this.webViewBridge.audioTracks(this.instanceId, this.audioTrackSerializer.serialize(tracks), this.selectedIndices[1]);
      }

   }

   @Override
   public final int getIndexForBitrate(int bitrate) {
      // Returns the playlist position of the first level with exactly this bitrate, scanning in
      // pane order. For example, levels at positions 1 and 2 with 2000000 and 800000 give 2 for
      // 800000, and an unmatched bitrate gives -1.
      for (int i = 0; i < this.qualityLevels.size(); ++i) {
         QualityLevel q = this.qualityLevels.get(i);
         if (q.getBitrate() == bitrate)
            return q.getPlaylistPosition();
      }
      return -1;
   }
}
