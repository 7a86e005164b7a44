/*
 * Holds one shared, mutable, static list of UI components, created empty.
 */
package app.util5;

import java.util.ArrayList;
import java.util.List;

import player2.UiComponent;

public final class PendingItems {
   public static final List<UiComponent> items = new ArrayList<UiComponent>() {};
}
