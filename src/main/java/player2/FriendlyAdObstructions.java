/*
 * Exposes a list of FriendlyObstruction entries through one getter.
 */
package player2;

import java.util.List;

public interface FriendlyAdObstructions {
    List<FriendlyObstruction> getObstructions();
}
