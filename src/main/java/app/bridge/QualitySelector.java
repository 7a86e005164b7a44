/*
 * Sends a quality switch to the web player by index; unlike the audio selector, the index is
 * passed on without any range check.
 */
package app.bridge;

import app.webplayer.PlayerCommandSender;

public final class QualitySelector {
   public final PlayerCommandSender evaluator;

   public QualitySelector(PlayerCommandSender evaluator) {
      this.evaluator = evaluator;
   }

   public final void setQuality(int quality) {
      String command = String.format("setCurrentQuality(%s);", quality);
      String script = String.format("playerInstance.%s", command);
      this.evaluator.evaluate(script, true, true);
   }
}
