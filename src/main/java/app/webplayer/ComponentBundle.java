/*
 * Holds a WebPlayer, a WebPlayerLoader, a PlayerProvider and a PlayerControls in final public
 * fields set once by the constructor. Each field takes the argument at the same position.
 */
package app.webplayer;

import app.bridge.PlayerControls;
import app.bridge.WebPlayerLoader;

import app.provider.PlayerProvider;

public final class ComponentBundle {
    public final WebPlayer host;
    public final WebPlayerLoader tracker;
    public final PlayerProvider reporter;
    public final PlayerControls logger;

    public ComponentBundle(WebPlayer host,
                    WebPlayerLoader tracker,
                    PlayerProvider reporter,
                    PlayerControls logger){
        this.host = host;
        this.tracker = tracker;
        this.reporter = reporter;
        this.logger = logger;
    }
}
