/*
 * Single-method callback that receives a changed index as an int.
 */
package app.scheduling;

public interface PlaylistItemListener {

   void onIndexChanged(int index);
}
