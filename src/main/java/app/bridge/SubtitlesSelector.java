/*
 * Selects a subtitles track on the player obtained from the provider, then forwards the same index
 * to the optional subtitle support when it is present and its a() returns true.
 */
package app.bridge;

import app.provider.PlayerProvider;

public final class SubtitlesSelector {
   public final PlayerProvider controller;
   public final com.jwplayer.b.g subtitleSupport;

   public SubtitlesSelector(PlayerProvider playerProvider, com.jwplayer.b.g subtitleSupport) {
      this.controller = playerProvider;
      this.subtitleSupport = subtitleSupport;
   }

   public final void setSubtitlesTrack2(int subtitlesTrackIndex) {
      this.controller.getPlayer().setSubtitlesTrack(subtitlesTrackIndex);
      boolean hasSubtitleSupport = this.subtitleSupport != null && this.subtitleSupport.a();
      if (hasSubtitleSupport) {
         this.subtitleSupport.a.a(subtitlesTrackIndex);
      }

   }
}
