/*
 * Binds a developer-options card, keeping one button, a linear layout and a text view found under
 * a MaterialCardView root in final fields. bind checks them in that order and throws on the first
 * one missing, naming its resource. getRoot returns the card.
 */
package app.binding4;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.player3.ViewIds;

public final class DevOptionsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton devOptionsButton;

  @NonNull
  public final LinearLayout extrasLayout;

  @NonNull
  public final TextView apiEndpointText;

  private DevOptionsBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton devOptionsButton, @NonNull LinearLayout extrasLayout,
      @NonNull TextView apiEndpointText) {
    this.rootView = rootView;
    this.devOptionsButton = devOptionsButton;
    this.extrasLayout = extrasLayout;
    this.apiEndpointText = apiEndpointText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * The lookups cover only the views beneath rootView. A root of another type than
   * MaterialCardView fails the cast in the return with a ClassCastException, and only after all
   * three children were found.
   */
  @NonNull
  public static DevOptionsBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = ViewIds.btnDevOptions;
      MaterialButton devOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (devOptionsButton == null) {
        break missingId;
      }

      id = ViewIds.llMyAccountExtras;
      LinearLayout extrasLayout = ViewBindings.findChildViewById(rootView, id);
      if (extrasLayout == null) {
        break missingId;
      }

      id = ViewIds.tvApiEndpoint;
      TextView apiEndpointText = ViewBindings.findChildViewById(rootView, id);
      if (apiEndpointText == null) {
        break missingId;
      }

      return new DevOptionsBinding((MaterialCardView) rootView, devOptionsButton, extrasLayout,
          apiEndpointText);
    }
    // Reached only through a break, with id holding the lookup that failed. For example, if the
    // button was found but the layout was not, id is the layout's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
