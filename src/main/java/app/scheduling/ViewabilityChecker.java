/*
 * Polls whether the host's player view is viewable and reposts itself on the host's handler every
 * 500 ms, so polling stops only when that handler's callbacks are removed. The view counts as
 * viewable only when it is shown, its context is an Activity with a window manager, and enough of
 * its area is on the display.
 */
package app.scheduling;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

final class ViewabilityChecker implements Runnable {

   final PlayerHost host;

   ViewabilityChecker(PlayerHost delegate) {
      this.host = delegate;
   }

   @Override
   public final void run() {
      View view = host.playerView;
      Context context = view.getContext();
      boolean isVisible = view.isShown();
      boolean isActivityVisible;
      Activity activity;
      if (isVisible && context instanceof Activity) {
         activity = (Activity) context;
         WindowManager windowManager = activity.getWindowManager();
         isActivityVisible = true;
         if (windowManager == null)
            isActivityVisible = false;
         else {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            Rect activityRect = new Rect(0, 0, point.x, point.y);
            Point startPoint = new Point();
            Rect viewRect = new Rect();
            // getGlobalVisibleRect fills in the on-screen part of the view, and intersect then
            // clips it to the display in place, so the area computed next is the visible, clipped
            // area.
            view.getGlobalVisibleRect(viewRect, startPoint);
            if (viewRect.intersect(activityRect)) {
               // viewable when at least 49% of the view's area is on screen
               float viewportFraction = (float) ((viewRect.bottom - viewRect.top) * (viewRect.right - viewRect.left));
               // Example: a 1000 by 500 view needs 245000 visible pixels, so a visible 1000 by 250
               // region (250000) counts as viewable.
               if (viewportFraction >= (float) (view.getWidth() * view.getHeight()) * 0.49F)
                  isActivityVisible = true;
               else
                  isActivityVisible = false;
            } else {
               isActivityVisible = false;
            }
         }
      } else {
         isActivityVisible = false;
      }
      // Listeners and the web player hear only the first result and later changes; repeated equal
      // results dispatch nothing.
      if (this.host.lastViewable == null ||
              isActivityVisible != this.host.lastViewable) {
         this.host.dispatchViewability(isActivityVisible);
         this.host.lastViewable = isActivityVisible;
      }
      this.host.lastViewable = isActivityVisible;
      this.host.handler.postDelayed(this, 500L);
   }
}
