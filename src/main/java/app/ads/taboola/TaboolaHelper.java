/*
 * Fetches Taboola's native global endpoint object and calls t(false), then l(), on it.
 */
package app.ads.taboola;

import com.taboola.android.Taboola;
import com.taboola.android.tblnative.c_2;

public class TaboolaHelper {

   public static void disableNativeEndpoints() {
      c_2 globalEP = Taboola.getTaboolaImpl().getNativeGlobalEPs();
      globalEP.t(false);
      globalEP.l();
   }
}
