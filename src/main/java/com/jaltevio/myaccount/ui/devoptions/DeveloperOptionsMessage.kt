/*
 * Carries fresh history lists; LoadedReducer turns each into State.Loaded.
 */
package com.jaltevio.myaccount.ui.devoptions

sealed class DeveloperOptionsMessage {
    data class HistoryDataUpdated(
        val urls: List<String>,
        val titles: List<String>
    ) : DeveloperOptionsMessage()
}
