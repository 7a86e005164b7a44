package com.jaltevio.myaccount.ui.devoptions

import j0.d_2

interface DeveloperOptions :
    d_2<DeveloperOptions.Intent, DeveloperOptions.State, DeveloperOptions.Label> {
    sealed class State {
        object Loading : State()
        /**
         * Urls and titles are parallel lists matched by index, so both must keep the same length
         * and order.
         */
        class Loaded(val urls: List<String>, val titles: List<String>) : State()
    }

    sealed class Intent {
        object ClearHistoryClicked : Intent()
        object ClearTestUrls : Intent()
        object ClearAllHistory : Intent()
        object ReloadHistory : Intent()
        data class AddArticleHistory(val url: String, val title: String) : Intent()
        data class RemoveTestUrlClicked(val url: String, val title: String) : Intent()
        data class TestUrlClicked(val url: String) : Intent()
    }

    sealed class Label {
        object HideSnackBar : Label()
        object NavigateBack : Label()
        /**
         * Carries a ready-built Android intent for sharing, distinct from the store's own Intent
         * type.
         */
        data class ShareUAirshipChannelId(val shareIntent: android.content.Intent) : Label()
        data class OpenTestUrl(val url: String) : Label()
        object OpenUrlHistory : Label()
        /**
         * The status tells the view which navigation the snack bar offers.
         */
        data class DisplayUrlAddedSnackBar(
            val status: Navigation
        ) : Label()

        sealed class Navigation {
            object Close : Navigation()
            object Home : Navigation()
            object Back : Navigation()
        }
    }
}
