/*
 * Declares how to read player state, duration and position, and how to set up from a config.
 */
package app.webplayer;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import player2.PlayerState;

public interface PlayerStateSource {
    PlayerState getState();

    void setup(PlayerConfig config);

    double getDuration();

    double getPosition();
}
