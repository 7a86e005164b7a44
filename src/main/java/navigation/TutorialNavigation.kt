/*
 * Holds a NavController only between bind and unbind; every move is a nullable call, so a move
 * asked for while unbound is silently dropped.
 */
package navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import app.navigation2.MainNavDirections
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.myaccount.ui.myaccount.MyAccountDirections
import com.jaltevio.navigation.model.WebContentType
import com.jaltevio.tutorial.R

/**
 * The tutorial's moves on its activity's nav graph (nav_tutorial): from the pages to the register
 * page, the sign-in sheet and the terms and privacy pages. Nothing moves while no NavController is bound.
 */
class TutorialNavigation {
    /**
     * Nullable so the controller is not held past unbind.
     */
    private var navController: NavController? = null

    fun bind(navController: NavController) {
        this.navController = navController
    }

    /**
     * Clears the controller; later moves do nothing until bind is called again.
     */
    fun unbind() {
        navController = null
    }

    fun skip() {
        // Uses the tutorial's own action id rather than generated directions.
        navController?.navigate(R.id.actionTutorialToRegister)
    }

    /**
     * Terms and privacy share the web content destination, told apart by WebContentType.
     */
    fun openTerms() = navigate(MyAccountDirections.actionToWebContent(WebContentType.TERMS_AND_CONDITIONS))

    fun openPrivacy() = navigate(MyAccountDirections.actionToWebContent(WebContentType.PRIVACY_POLICY))

    /** The email login of the sign-in sheet. */
    fun openSignIn() = navigate(MainNavDirections.auth(SsoEventOrigin.Login, AuthEntry.LoginEmail))

    /** The sheet's entry screen, which holds the social providers' buttons. */
    fun continueWithGoogle() = navigate(MainNavDirections.auth(SsoEventOrigin.Login, AuthEntry.Default))

    /**
     * Every directions-based move goes through here, so the unbound case is handled in one place.
     */
    private fun navigate(directions: NavDirections) {
        navController?.navigate(directions)
    }
}
