/*
 * Converts the player's ad position to the OMID position enum with a switch; PRE, MID and POST map
 * to the matching roll positions.
 */
package ad.omsdk;

import ads.AdPosition;

import com.iab.omid.library.jwplayer.adsession.media.Position;

/**
 * Maps AdPosition to the OMID ad position.
 */
public final class AdPositionMapper {

    public static Position toOmidPosition(AdPosition adPosition) {
        // Any other value falls through the switch and keeps this STANDALONE default.
        Position position = Position.STANDALONE;
        switch (adPosition) {
            case PRE:
                position = Position.PREROLL;
                break;
            case MID:
                position = Position.MIDROLL;
                break;
            case POST:
                position = Position.POSTROLL;
                break;
            default:
                break;
        }
        return position;
    }
}
