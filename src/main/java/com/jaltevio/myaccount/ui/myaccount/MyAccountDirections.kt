/*
 * Builds the navigation directions that the account screen can follow. Three fixed actions carry
 * no arguments. The web-content action packs its content type into a Bundle, which the destination
 * reads under the key "webContentType".
 */
package com.jaltevio.myaccount.ui.myaccount

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.player3.ViewIds
import com.jaltevio.navigation.model.WebContentType
import java.io.Serializable

/**
 * Navigation actions available from the account screen.
 */
public class MyAccountDirections private constructor() {
  public companion object {
    public fun actionToDevOptions(): NavDirections =
        ActionOnlyNavDirections(ViewIds.actionToDevOptions)

    public fun actionToFeedback(): NavDirections = ActionOnlyNavDirections(ViewIds.actionToFeedback)

    public fun actionToProfile(): NavDirections = ActionOnlyNavDirections(ViewIds.actionToProfile)

    /**
     * Only this factory creates ActionToWebContent, so the content type is always passed
     * explicitly and the constructor default is never used here.
     */
    public fun actionToWebContent(webContentType: WebContentType): NavDirections =
        ActionToWebContent(webContentType)
  }

  private data class ActionToWebContent(
      public val webContentType: WebContentType = WebContentType.TERMS_AND_CONDITIONS
  ) : NavDirections {
    public override val actionId: Int = ViewIds.actionToWebContent

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Chooses the Bundle method at runtime from whether WebContentType implements Parcelable,
        // falling back to Serializable. If it implements neither, the Bundle is returned empty.
        if (Parcelable::class.java.isAssignableFrom(WebContentType::class.java)) {
          result.putParcelable("webContentType", this.webContentType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WebContentType::class.java)) {
          result.putSerializable("webContentType", this.webContentType as Serializable)
        }
        return result
      }
  }
}
