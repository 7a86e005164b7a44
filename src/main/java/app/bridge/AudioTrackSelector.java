/*
 * Switches the web player's audio track by index, sending the command only when the index lies
 * inside the known track list.
 */
package app.bridge;

import app.webplayer.PlayerCommandSender;
import app.webplayer.PlayerSettings;

public final class AudioTrackSelector {
   private final PlayerCommandSender commandSender;
   private final PlayerSettings settings;

   public AudioTrackSelector(PlayerCommandSender commandSender, PlayerSettings settings) {
      this.commandSender = commandSender;
      this.settings = settings;
   }

   public final void setAudioTrack(int trackIndex) {
      // Rejects negative indices, a null track list and indices at or beyond its size; with three
      // tracks only 0, 1 and 2 reach the player.
      if (trackIndex >= 0 && this.settings.audioTracks != null && trackIndex < this.settings.audioTracks.size()) {
         String command = String.format("setCurrentAudioTrack(%s);", trackIndex);
         this.commandSender.evaluate(String.format("playerInstance.%s", command), true, true);
      }
   }
}
