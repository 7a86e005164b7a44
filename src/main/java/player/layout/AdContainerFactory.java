/*
 * Builds AdContainer instances by passing the handler, context, aspect ratio and viewability
 * action straight to the constructor.
 */
package player.layout;

import android.content.Context;
import android.os.Handler;

public class AdContainerFactory {

    public AdContainer create(final Handler handler,
                              final Context context,
                              final AspectRatio aspectRatio,
                              final ExecutorAction viewabilityAction
    ) {
        return new AdContainer(handler, context, aspectRatio, viewabilityAction);
    }
}
