/*
 * Declares one void inject method, taking the PlayerFragment whose injected fields are to be set.
 */
package di;

import com.jaltevio.texttospeech.ui.PlayerFragment;

/**
 * Implemented by the fragment component that injects the text-to-speech player fragment.
 */
public interface PlayerFragmentInjector {
    void inject(PlayerFragment playerFragment);
}
