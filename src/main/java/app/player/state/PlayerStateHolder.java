/*
 * Turns player setup, play-state, playlist and ad-break events into one observable state held in a
 * MutableLiveData, plus an active flag. The constructor registers this object with four
 * dispatchers, and each callback then overwrites the state or the flag, so the last event received
 * wins. LiveData.setValue must run on the main thread, so construction and every callback must
 * happen there.
 */
package app.player.state;

import androidx.lifecycle.MutableLiveData;

import g4.h_2;

import k4.c0_2;
import k4.c1_2;
import k4.f1_2;
import k4.h1_2;
import k4.n0_2;
import k4.r1_2;
import k4.v0_2;

import l4.a1_2;
import l4.b1_2;
import l4.d1_2;
import l4.e1_2;
import l4.g0_2;
import l4.j1_2;
import l4.o0_2;
import l4.t0_2;

import app.core.events.k_2;
import app.core.events.o_2;
import app.core.events.p_2;

import p5.g;
import p5.l_2;

public final class PlayerStateHolder
    implements c4.c_2,
        l4.a_2,
        l4.c_2,
        g0_2,
        o0_2,
        t0_2,
        a1_2,
        b1_2,
        d1_2,
        e1_2,
        j1_2 {

  /**
   * Set true only by G0 and cleared by F0, K and y0. No other method here reads or writes it.
   */
  public boolean active;

  /**
   * Starts at h_2.UNSET, so an observer attached right after construction sees UNSET rather than
   * no value.
   */
  public MutableLiveData<h_2> state = new MutableLiveData<>();

  public PlayerStateHolder(
      k_2 setupDispatcher,
      o_2 playStateDispatcher,
      p_2 playlistDispatcher,
      o5.a_2 adDispatcher) {
    state.setValue(h_2.UNSET);

    // Listen for setup, playback, playlist and ad break events.
    setupDispatcher.a(g.SETUP_ERROR, this);
    setupDispatcher.a(g.SETUP, this);

    playStateDispatcher.a(p5.k_2.ERROR, this);
    playStateDispatcher.a(p5.k_2.PLAY, this);
    playStateDispatcher.a(p5.k_2.PAUSE, this);
    playStateDispatcher.a(p5.k_2.IDLE, this);
    playStateDispatcher.a(p5.k_2.BUFFER, this);

    playlistDispatcher.a(l_2.PLAYLIST_ITEM, this);
    playlistDispatcher.a(l_2.PLAYLIST_COMPLETE, this);

    adDispatcher.a(p5.a_2.AD_BREAK_START, this);
    adDispatcher.a(p5.a_2.AD_BREAK_END, this);
  }

  @Override
  public final void C0(c0_2 event) {
    state.setValue(h_2.LOADING);
  }

  /**
   * Clears active and reports PLAYING in one step.
   */
  @Override
  public final void F0(k4.a_2 event) {
    active = false;
    state.setValue(h_2.PLAYING);
  }

  @Override
  public final void G0(k4.c_2 event) {
    active = true;
  }

  /**
   * Like R, this reports IDLE, but it also clears active.
   */
  @Override
  public final void K(c4.g event) {
    state.setValue(h_2.IDLE);
    active = false;
  }

  @Override
  public final void R(v0_2 event) {
    state.setValue(h_2.IDLE);
  }

  /**
   * i and m0 both map to ERROR, so observers cannot tell which event caused it.
   */
  @Override
  public final void i(n0_2 event) {
    state.setValue(h_2.ERROR);
  }

  @Override
  public final void m0(r1_2 event) {
    state.setValue(h_2.ERROR);
  }

  @Override
  public final void o(h1_2 event) {
    state.setValue(h_2.COMPLETE);
  }

  @Override
  public final void o0(c1_2 event) {
    state.setValue(h_2.PAUSED);
  }

  @Override
  public final void y(f1_2 event) {
    state.setValue(h_2.PLAYING);
  }

  @Override
  public final void y0(k4.j1_2 event) {
    active = false;
  }
}
