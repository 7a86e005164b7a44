/*
 * Supplies a NavDirections that fires the MyNewsIdRes.commandLatestNews action with no arguments.
 */
package app.mynews.res

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NewsDirections {
  companion object Factory {
    fun getLatestNewsDirections(): NavDirections {
      return ActionOnlyNavDirections(MyNewsIdRes.commandLatestNews)
    }
  }
}
