/*
 * Holds three int resource values for Airship settings, in static fields that are not final.
 */
package com.jaltevio.notifications;

public final class AirshipResourceIds {
  public static int urban_airship_dev_app_key = 2132018277;

  public static int urban_airship_dev_app_secret = 2132018278;

  public static int urban_airship_uri_schema = 2132018280;
}
