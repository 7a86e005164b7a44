/*
 * Turns playback requests into JavaScript calls on the web player's playerInstance, sent through a
 * PlayerCommandSender. It keeps an ad-break flag that onAdBreak sets and onAdClickEvent and
 * onPlaylistItem clear, and seek drops every request while the flag is set. rewind and fastForward
 * compute a target 15 seconds away and pass it through seek, which clamps it against the current
 * duration. playItem reports a related-content play event, sets the player up with a one-item
 * playlist, then loads and plays the item. Playback-rate changes are also forwarded to the
 * optional subtitle support.
 */
package app.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Locale;

import app.event.AdBreakEvent;
import app.event.AdClickEvent2;
import app.event.PlaylistItemEvent;

import app.webplayer.PlayerCommandSender;
import app.webplayer.PlayerStateSource;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.Preferences2;
import app.json.Serializers;

import related.RelatedController;
import related.RelatedEventReporter;

import player2.ActionSource;
import player2.PlayActionSource;

public final class PlayerControlsImpl implements PlayerControls {
   private final PlayerCommandSender commandSender;
   private final PlayerStateSource stateSource;
   @Nullable
   private final com.jwplayer.b.g subtitleSupport;
   @NonNull
   private final RelatedController relatedController;
   private boolean inAdBreak = false;

   public PlayerControlsImpl(PlayerCommandSender playerCommandSender,
							 PlayerStateSource playerStateSource,
							 @Nullable com.jwplayer.b.g subtitleSupport,
							 @NonNull RelatedController relatedController) {
      commandSender = playerCommandSender;
      stateSource = playerStateSource;
      this.subtitleSupport = subtitleSupport;
      this.relatedController = relatedController;
   }

   @Override
   public final void pauseWithReason(ActionSource actionSource) {
      // The enum name is lowercased with a fixed locale, so the text does not depend on the
      // device's language settings; it is then placed inside a quoted string in the JS call.
      String reason = actionSource.toString().toLowerCase(Locale.US);
      String prefix = "playerInstance.pause({'reason':'";
      String suffix = "'});";
      String script = prefix + reason + suffix;
      commandSender.evaluate(script, true, true);
   }

   @Override
   public final void onAdClickEvent(AdClickEvent2 adClickEvent2) {
      inAdBreak = false;
   }

   @Override
   public final void onAdBreak(AdBreakEvent adBreakEvent) {
      inAdBreak = true;
   }

   /**
    * Builds the related-content play payload (item JSON, feed data, autoplay timer, list position,
    * manual method) and reports it before switching media; a JSONException is only printed, and
    * whatever fields were already put are still sent.
    */
   @Override
   public final void playItem(PlaylistItem playlistItem, int position, int autoplayTimer) {
      String formatted;
      RelatedController controller = relatedController;
      RelatedEventReporter relatedEventReporter = controller.reporter;
      JSONObject feedData = controller.feedData;
      String feedUrl = controller.feedUrl;
      Preferences2 serializer = Serializers.playlistItemSerializer();
      JSONObject playEventData = new JSONObject();
      try {
         JSONObject itemJson = serializer.toJson(playlistItem);
         playEventData.put("item", itemJson);
         playEventData.put("feedData", feedData);
         playEventData.put("auto", true);
         playEventData.put("autoplaytimer", autoplayTimer);
         playEventData.put("position", position);
         playEventData.put("method", "manual");
      } catch (JSONException e) {
         e.printStackTrace();
      }
      relatedEventReporter.pluginBridge.trigger("play", RelatedEventReporter.buildPayload(playEventData, feedUrl));
      ArrayList<PlaylistItem> playlist = new ArrayList<>();
      playlist.add(playlistItem);
      // Sets up the native side with a config holding only this item plus the related controller's
      // config, before the web player is told to load it.
      PlayerConfig config = new PlayerConfig.Builder().C(playlist).I(relatedController.config).f();
      stateSource.setup(config);
      // The item is serialized a second time here and embedded as a JS object literal in the load
      // call; play is sent afterwards as a separate command.
      formatted = String.format("playerInstance.load(%s);", Serializers.playlistItemSerializer().toJson(playlistItem).toString());
      commandSender.evaluate(formatted, true, true);
      commandSender.evaluate("playerInstance.play(true);", true, true);
   }

   @Override
   public final void play() {
      commandSender.evaluate("playerInstance.play(true);", true, true);
   }

   @Override
   public final void pause() {
      commandSender.evaluate("playerInstance.pause(true);", true, true);
   }

   @Override
   public final void playWithReason(PlayActionSource playActionSource) {
      String reason = playActionSource.toString().toLowerCase(Locale.US);
      String prefix = "playerInstance.play({'reason':'";
      String suffix = "'});";
      String script = prefix + reason + suffix;
      commandSender.evaluate(script, true, true);
   }

   @Override
   public final void rewind() {
      double duration = stateSource.getDuration();
      // Jumps 15 seconds back
      double position = stateSource.getPosition() - 15;
      // With a negative duration, a target at or below 0 is passed on as it is, and a positive one
      // is replaced by the duration.
      if (duration < 0) {
         if (position <= 0) {
            seek(position);
         }
         else {
            seek(duration);
         }
      }
      else {
         // Floors the target at 0: position 10 gives -5, which becomes 0.
         double target = position >= 0 ? position : 0;
         seek(target);
      }
   }

   @Override
   public final void fastForward() {
      double duration = stateSource.getDuration();
      // Jumps 15 seconds ahead
      double position = stateSource.getPosition() + 15;
      // With a negative duration, a target at or below 0 passes through unchanged, and a positive
      // one becomes 0.
      if (duration < 0) {
         if (position <= 0) {
            seek(position);
         }
         else {
            seek(0);
         }
      }
      else {
         // Position 95 with duration 100 gives 110 here, which seek then caps to 100.
         double target = position >= 0 ? position : 0;
         seek(target);
      }
   }

   @Override
   public final void seek(double seekTarget) {
      // Every seek, including those from rewind and fastForward, is dropped while an ad break is
      // flagged.
      if (inAdBreak) {
         return;
      }
      double duration = stateSource.getDuration();
      // A negative duration acts as a lower bound and a non-negative one as an upper bound:
      // duration -30 with target -40 gives -30, and duration 100 with target 120 gives 100.
      double clamped = duration < 0 ? Math.max(seekTarget, duration) : Math.min(seekTarget, duration);
      // %s prints the double in its Java string form, so 42 is sent as 42.0.
      String formatted = String.format("playerInstance.seek(%s);", clamped);
      commandSender.evaluate(formatted, true, true);
   }

   @Override
   public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
      inAdBreak = false;
   }

   @Override
   public final void setPlaybackRate(float playbackRate) {
      String formatted = String.format("playerInstance.setPlaybackRate(%s);", playbackRate);
      this.commandSender.evaluate(formatted, true, true);
      // subtitleSupport may be null; the rate is forwarded only when it is present and its a()
      // returns true.
      boolean hasSubtitleSupport = subtitleSupport != null && subtitleSupport.a();
      if (hasSubtitleSupport) {
         subtitleSupport.a.a(playbackRate);
      }

   }
}
