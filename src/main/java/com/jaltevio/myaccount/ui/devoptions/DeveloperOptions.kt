/*
 * Declares the contract for the developer options screen: UI events come in as Intent2 values, the
 * screen renders from State, and one-off effects such as navigation, snackbars and opening URLs go
 * out as Label values. The interface fixes these three types as the type arguments of d_2.
 */
package com.jaltevio.myaccount.ui.devoptions

import j0.d_2

interface DeveloperOptions :
    d_2<DeveloperOptions.Intent2, DeveloperOptions.State, DeveloperOptions.Label> {
    sealed class State {
        object Loading : State()
        /**
         * urls and titles are parallel lists: the title at index i belongs to the url at index i.
         */
        class Loaded(val urls: List<String>, val titles: List<String>) : State()
    }

    sealed class Intent2 {
        object ClearHistoryClicked : Intent2()
        object ClearTestUrls : Intent2()
        object ClearAllHistory : Intent2()
        object ReloadHistory : Intent2()
        data class AddArticleHistory(val url: String, val title: String) : Intent2()
        data class RemoveTestUrlClicked(val url: String, val title: String) : Intent2()
        data class TestUrlClicked(val url: String) : Intent2()
    }

    sealed class Label {
        object HideSnackBar : Label()
        object NavigateBack : Label()
        data class ShareUAirshipChannelId(val shareIntent: android.content.Intent) : Label()
        data class OpenTestUrl(val url: String) : Label()
        object OpenUrlHistory : Label()
        data class DisplayUrlAddedSnackBar(
            val status: Navigation2
        ) : Label()

        /**
         * Outcome of an attempt to add a URL, carried by DisplayUrlAddedSnackBar.
         */
        sealed class Navigation2 {
            object UrlAdded : Navigation2()
            object UrlNotAdded : Navigation2()
            object EmptyUrl : Navigation2()
        }
    }
}

/** What the store's bootstrapper hands the executor. */
sealed class DeveloperOptionsAction {
    data object FetchExtraData : DeveloperOptionsAction()
}
