/*
 * Assembles fullscreen delegates for a player view shown in a dialog. These are a SystemUiDelegate
 * on the dialog window's decor view, a DeviceOrientationDelegate, and a scroll helper picked by
 * the kind of scrolling container above the player. findScrollParentType walks the player's
 * ancestors to choose that helper, and buildDelegates bundles all three into one m4.a_2. eventSink
 * reaches only the helper used when no list container is found.
 */
package app.fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;

import com.jwplayer.pub.api.fullscreen.delegates.DeviceOrientationDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.SystemUiDelegate;

public final class FullscreenDelegateFactory {

  // Kind of scrolling container that holds the player view.
  private static final int SCROLL_NONE = 0;
  private static final int SCROLL_LIST_VIEW = 1;
  private static final int SCROLL_RECYCLER_VIEW = 2;

  private final FullscreenHost host;

  private final ViewportHelper viewportHelper;

  private final OverlayHelper overlayHelper;

  private final a4.d_2 eventSink;

  public FullscreenDelegateFactory(
      final FullscreenHost host,
      final ViewportHelper viewportHelper,
      final OverlayHelper overlayHelper,
      a4.d_2 eventSink) {
    this.host = host;
    this.viewportHelper = viewportHelper;
    this.overlayHelper = overlayHelper;
    this.eventSink = eventSink;
  }

  /**
   * The dialog must have a window, because its decor view is read at once. Each call builds new
   * delegate objects.
   */
  public final m4.a_2 buildDelegates(
      Activity activity,
      Handler handler,
      Lifecycle lifecycle,
      View playerView,
      Dialog dialog) {

    SystemUiDelegate systemUiDelegate =
        new SystemUiDelegate(
            activity, lifecycle, handler, dialog.getWindow().getDecorView());

    DeviceOrientationDelegate deviceOrientationDelegate =
        new DeviceOrientationDelegate(activity, lifecycle, handler);

    n4.d_2 scrollHelper;

    // SCROLL_NONE, and any value not matched, falls to the default helper.
    switch (findScrollParentType(playerView)) {
      case SCROLL_LIST_VIEW:
        scrollHelper = new n4.e(playerView, dialog);
        break;
      case SCROLL_RECYCLER_VIEW:
        scrollHelper = new n4.f_2(playerView, handler, dialog);
        break;
      default:
        scrollHelper = new n4.b_2(playerView, dialog, eventSink);
    }

    return new m4.a_2(
        scrollHelper,
        deviceOrientationDelegate,
        systemUiDelegate);
  }

  /**
   * RecyclerView ancestry is checked over the whole chain before ListView. A player in a ListView
   * nested inside a RecyclerView therefore yields SCROLL_RECYCLER_VIEW.
   */
  private static int findScrollParentType(View itemView) {
    ViewParent view = itemView.getParent();

    Class recyclerViewClass =
        l6.b_2.a(
            "android.support.v7.widget.RecyclerView", "androidx.recyclerview.widget.RecyclerView");

    // If l6.b_2.a returns null, this walk is skipped and only ListView ancestors count. Both walks
    // start at the direct parent, never at the view itself.
    if (recyclerViewClass != null) {
      while (view != null) {
        if (recyclerViewClass.isInstance(view)) {
          return SCROLL_RECYCLER_VIEW;
        }
        view = view.getParent();
      }
    }

    view = itemView.getParent();

    while (view != null) {
      if (view instanceof ListView) {
        return SCROLL_LIST_VIEW;
      }

      view = view.getParent();
    }
    return SCROLL_NONE;
  }
}
