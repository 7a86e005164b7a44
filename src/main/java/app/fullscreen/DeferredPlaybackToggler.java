/*
 * Forwards play and pause changes to a listener through a Handler, dropping repeats of the current
 * state.
 */
package app.fullscreen;

import android.os.Handler;

import m4.c_2;

public final class DeferredPlaybackToggler {

  private final Handler handler;

  public boolean enabled = true;

  private boolean playing = false;

  public c_2 listener;

  public DeferredPlaybackToggler(final Handler handler) {
    this.handler = handler;
  }

  /**
   * With no listener nothing is recorded: playing stays unchanged, so the same value still
   * dispatches once a listener is set. Example: true then true posts only once.
   */
  public final void setPlaying(boolean playing) {
    if (listener == null) {
      return;
    }

    if (playing == this.playing) {
      return;
    }

    this.playing = playing;

    // The lambda captures the value, so each posted run reports the state it was posted for, even
    // if more calls follow before it runs.
    handler.post(() -> dispatchPlayState(playing));
  }

  private void dispatchPlayState(boolean playing) {
    if (playing) {
      listener.e();
    } else {
      listener.d();
    }
  }
}
