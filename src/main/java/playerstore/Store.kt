package playerstore

import com.arkivanov.mvikotlin.core.store.Store as MviStore
import com.jaltevio.texttospeech.ui.PlayerIntent
import com.jaltevio.texttospeech.ui.PlayerState

/**
 * The text-to-speech player store: takes PlayerIntents and holds a PlayerState, with no labels.
 */
interface Store : MviStore<PlayerIntent, PlayerState, Nothing>
