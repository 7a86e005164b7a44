/*
 * Builds navigation directions with no arguments from action ids in ViewIds, one for the DB health
 * screen and one for the remote config screen.
 */
package com.jaltevio.myaccount.ui.devoptions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.player3.ViewIds

class DeveloperOptionsDirections private constructor() {
	companion object {
		fun toDbHealth(): NavDirections = ActionOnlyNavDirections(ViewIds.actionToDbHealth)
		fun toRemoteConfig(): NavDirections = ActionOnlyNavDirections(ViewIds.actionToRemoteConfig)
	}
}
