/*
 * Prints whole values without decimals and others with at most two: 3.0 gives '3', 2.456 gives
 * '2.46'.
 */
package app.util5;

import java.text.DecimalFormat;

public final class NumberFormatter {
   public static String formatNumber(double value) {
      return value == (double)((int)value) ? String.format("%d", (int)value) : String.format("%s", new DecimalFormat("#.##").format(value));
   }
}
