/*
 * Holds a command sender in a public field; AdClickHandler evaluates its click script through it.
 */
package app.bridge;

import app.webplayer.PlayerCommandSender;

public final class ScriptHolder {
   public final PlayerCommandSender evaluator;

   public ScriptHolder(PlayerCommandSender playerCommandSender) {
      this.evaluator = playerCommandSender;
   }
}
