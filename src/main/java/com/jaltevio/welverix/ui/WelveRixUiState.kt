/*
 * Lists the screen's display states: loaded articles, empty, loading, or an error holding its
 * cause.
 */
package com.jaltevio.welverix.ui

import app.articlelist.ListItem

sealed class WelveRixUiState {
    class Content(val articles: List<ListItem>) : WelveRixUiState()
    data object Empty : WelveRixUiState()
    data object Loading : WelveRixUiState()
    class Error(val t: Throwable) : WelveRixUiState()
}
