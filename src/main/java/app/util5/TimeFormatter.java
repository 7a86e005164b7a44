/*
 * Formats a second count as a clock string, and as a phrase built from localized unit names.
 * formatDurationLocalized reuses formatDuration, splits its output on ':' and parses the parts
 * back into numbers, so the two methods must keep the same layout.
 */
package app.util5;

import android.annotation.SuppressLint;

import java.util.concurrent.TimeUnit;

import player.localization.PlayerStrings;

public final class TimeFormatter {
   @SuppressLint({"DefaultLocale"})
   public static String formatDuration(double seconds) {
      TimeUnit unit = TimeUnit.SECONDS;
      // Fractions are truncated toward zero: 59.9 counts as 59 seconds.
      long totalSeconds = (long)seconds;
      long hours = unit.toHours(totalSeconds);
      long totalMinutes = unit.toMinutes(totalSeconds);
      long minutes = totalMinutes - 60L * hours;
      // Seconds are found by removing whole minutes here and whole hours below: 3725 s gives 1 h,
      // 62 total minutes, 2 minutes and 3725 - 120 - 3600 = 5 seconds, printed as 01:02:05.
      long remainingSeconds = totalSeconds - minutes * 60L;
      long hourMinutes = 60L * hours;
      remainingSeconds -= hourMinutes * 60L;
      // The hour field appears only when nonzero: 125 s prints as 02:05.
      return hours == 0L ? String.format("%02d:%02d", minutes, remainingSeconds) : String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds);
   }

   @SuppressLint({"DefaultLocale"})
   public static String formatDurationLocalized(int durationSeconds, String suffix, PlayerStrings strings) {
      String[] parts = formatDuration((double)durationSeconds).split(":");
      boolean hasHours;
      // Three parts mean an hour field is present; two mean minutes and seconds only.
      if (parts.length == 3) {
         hasHours = true;
      } else {
         hasHours = false;
      }

      int hours;
      if (hasHours) {
         hours = Integer.parseInt(parts[0]);
      } else {
         hours = 0;
      }

      int minutes = Integer.parseInt(hasHours ? parts[1] : parts[0]);
      int seconds = Integer.parseInt(hasHours ? parts[2] : parts[1]);
      StringBuilder builder = new StringBuilder();
      // Each nonzero unit adds ' n name ' with a space on both sides and the singular name for 1;
      // 3661 seconds gives one-hour, one-minute and one-second parts, while 0 gives only a space
      // and the suffix.
      if (hours > 0) {
         String unitName;
         if (hours == 1) {
            unitName = strings.getHour();
         } else {
            unitName = strings.getHours();
         }

         Object[] args = new Object[]{hours, unitName};
         builder.append(String.format(" %1$d %2$s ", args));
      }

      if (minutes > 0) {
         String unitName;
         if (minutes == 1) {
            unitName = strings.getMinute();
         } else {
            unitName = strings.getMinutes();
         }

         Object[] args = new Object[]{minutes, unitName};
         builder.append(String.format(" %1$d %2$s ", args));
      }

      if (seconds > 0) {
         String unitName;
         if (seconds == 1) {
            unitName = strings.getSecond();
         } else {
            unitName = strings.getSeconds();
         }

         Object[] args = new Object[]{seconds, unitName};
         builder.append(String.format(" %1$d %2$s ", args));
      }

      builder.append(" ");
      builder.append(suffix);
      return builder.toString();
   }
}
