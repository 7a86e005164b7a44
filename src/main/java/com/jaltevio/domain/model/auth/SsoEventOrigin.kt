package com.jaltevio.domain.model.auth

/**
 * The screen or action a sign-in flow was started from. An enum, so it goes into a navigation
 * Bundle as Serializable.
 */
enum class SsoEventOrigin {
    Authors,
    Comments,
    Edit,
    LatestNews,
    Login,
    Logout,
    Puzzle,
    ReloadArticle,
    SavedArticles,
    ShowLoginPrompt,
    Topics,
}
