/*
 * Holds int string identifiers listed alphabetically, which also leaves their values ascending;
 * the fields are static but not final.
 */
package welverix;

public final class WelveRixStrings {
  /**
   * afternoon_greeting, default_greeting, evening_greeting and morning_greeting are four separate
   * greeting entries.
   */
  public static int afternoon_greeting = 2132017183;

  public static int default_greeting = 2132017364;

  public static int error_button_text = 2132017421;

  public static int error_description = 2132017423;

  public static int error_title = 2132017428;

  public static int evening_greeting = 2132017433;

  /**
   * The index entries are first_index, second_index, third_index, forth_index and fifth_index;
   * alphabetical order scatters them, so their position in the file says nothing about their
   * sequence.
   */
  public static int fifth_index = 2132017510;

  public static int first_index = 2132017513;

  public static int footer_description = 2132017519;

  public static int footer_headline = 2132017520;

  public static int forth_index = 2132017521;

  public static int loading_description = 2132017674;

  public static int loading_title = 2132017675;

  public static int morning_greeting = 2132017733;

  public static int news_digest_title = 2132017849;

  public static int second_index = 2132017946;

  public static int third_index = 2132018059;
}
