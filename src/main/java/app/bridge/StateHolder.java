/*
 * Pairs a public command sender with a private player state source; the class has no methods that
 * use either of them.
 */
package app.bridge;

import app.webplayer.PlayerCommandSender;
import app.webplayer.PlayerStateSource;

public final class StateHolder {
   public final PlayerCommandSender evaluator;
   private final PlayerStateSource playbackState;

   public StateHolder(PlayerCommandSender playerCommandSender, PlayerStateSource playbackState) {
      this.evaluator = playerCommandSender;
      this.playbackState = playbackState;
   }
}
