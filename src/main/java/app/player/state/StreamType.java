/*
 * Five stream kinds, LIVE, DVR, VOD, ADS and UNKNOWN, with ordinals in declaration order.
 */
package app.player.state;

public enum StreamType {
    LIVE,
    DVR,
    VOD,
    ADS,
    UNKNOWN,
}
