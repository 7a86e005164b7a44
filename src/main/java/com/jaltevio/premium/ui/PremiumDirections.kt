/*
 * Builds argument-free NavDirections for the ViewIds.commandWelveRix action, created anew on each
 * toWelveRix call.
 */
package com.jaltevio.premium.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.resources2.ViewIds

class PremiumDirections {
    companion object{
        fun toWelveRix(): NavDirections{
            return ActionOnlyNavDirections(ViewIds.commandWelveRix)
        }
    }
}
