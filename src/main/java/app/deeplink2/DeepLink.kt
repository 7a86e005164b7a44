package app.deeplink2

import android.net.Uri
import com.jaltevio.navigation.model.WebContentType

/**
 * In-app deep links, each identified by its reachapp:// address.
 */
sealed class DeepLink(val address: String) {
    /**
     * The ssoMessage is inserted as given, without URL encoding, so characters like "&" or "="
     * change the query.
     */
    class NoticeCentreLink(ssoMessage: String) : DeepLink("reachapp://noticeCentre?ssoMessage=${ssoMessage}")
    /**
     * The url and name are URL-encoded, as navigation decodes a query value; a null url or name is
     * written as the text "null".
     */
    class PuzzleArticleLink(url: String?, name: String?) : DeepLink("reachapp://puzzleArticle?url=${Uri.encode(url)}&name=${Uri.encode(name)}")
    /**
     * The type appears through its toString().
     */
    class WebContentLink(webContentType: WebContentType) : DeepLink("reachapp://webContent?webContentType=${webContentType}")
    class UpdatePasswordLink(token: String) : DeepLink("reachapp://updatePassword?token=$token")
    class DeleteAccountLink : DeepLink("reachapp://deleteAccount")
    class EmailVerificationLink(token: String) : DeepLink("reachapp://emailVerification?token=$token")
    class UsernameLink : DeepLink("reachapp://username")
    class DeletedAccountNotificationLink : DeepLink("reachapp://deletedAccountNotification")
    class ExternalArticleLink(articleId: String) : DeepLink("reachapp://externalSingleArticle?articleId=$articleId")
}
