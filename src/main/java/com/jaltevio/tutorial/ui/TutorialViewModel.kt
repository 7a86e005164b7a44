/*
 * Forwards tutorial screen actions to TutorialNavigation and the profile check to ProfileStorage.
 * The NavController is handed over through bindNavController, and onCleared unbinds it.
 */
package com.jaltevio.tutorial.ui

import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import navigation.TutorialNavigation
import profile.ProfileStorage

class TutorialViewModel(
    private val tutorialNavigation: TutorialNavigation,
    private val profileStorage: ProfileStorage
) : ViewModel() {

    override fun onCleared() {
        tutorialNavigation.unbind()
    }

    /**
     * Call this before the navigation actions below so that TutorialNavigation has a controller to
     * act on.
     */
    fun bindNavController(navController: NavController) {
        tutorialNavigation.bind(navController)
    }

    fun hasProfile(): Boolean = profileStorage.hasProfile()

    fun skip() = tutorialNavigation.skip()

    fun openTerms() = tutorialNavigation.openTerms()

    fun openPrivacy() = tutorialNavigation.openPrivacy()

    fun openSignIn() = tutorialNavigation.openSignIn()

    fun continueWithGoogle() = tutorialNavigation.continueWithGoogle()
}
