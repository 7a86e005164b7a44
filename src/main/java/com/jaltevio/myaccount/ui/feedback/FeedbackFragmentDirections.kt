/*
 * Builds the navigation action from the feedback screen to the web-content screen and packs the
 * chosen WebContentType into the argument bundle. The private constructor means callers can only
 * get an action through the companion factory.
 */
package com.jaltevio.myaccount.ui.feedback

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.player3.ViewIds
import com.jaltevio.navigation.model.WebContentType
import java.io.Serializable

class FeedbackFragmentDirections private constructor() {
  private data class ActionToWebContent(
    val webContentType: WebContentType = WebContentType.TERMS_AND_CONDITIONS
  ) : NavDirections {
    override val actionId: Int = ViewIds.actionToWebContent

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The storage method is picked at runtime: Parcelable is tried first, then Serializable,
        // and if the type is neither, the bundle has no "webContentType" key.
        if (Parcelable::class.java.isAssignableFrom(WebContentType::class.java)) {
          result.putParcelable("webContentType", this.webContentType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WebContentType::class.java)) {
          result.putSerializable("webContentType", this.webContentType as Serializable)
        }
        return result
      }
  }

  companion object {
    fun actionToWebContent(webContentType: WebContentType):
        NavDirections = ActionToWebContent(webContentType)
  }
}
