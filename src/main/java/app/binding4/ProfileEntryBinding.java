/*
 * Binds the views of one profile entry: a reset button, description and value text views, an icon
 * and a spacer. inflate adds the entry's layout into an existing parent and then binds that
 * parent. The binding's root is therefore the caller's own ViewGroup, not a new view. bind can
 * also be called on any view that already holds these five children.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.player3.R;
import app.player3.ViewIds;

public final class ProfileEntryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final TextView descText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final Space spacer;

  private ProfileEntryBinding(@NonNull View rootView, @NonNull Button resetButton,
      @NonNull TextView descText, @NonNull AppCompatImageView iconImage,
      @NonNull TextView valueText, @NonNull Space spacer) {
    this.rootView = rootView;
    this.resetButton = resetButton;
    this.descText = descText;
    this.iconImage = iconImage;
    this.valueText = valueText;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileEntryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks the @NonNull parameter at runtime, failing with the message "parent" before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent. The five children therefore end up inside parent, and the lookups in bind find them
    // there.
    inflater.inflate(R.layout.fragment_profile_entry, parent);
    return bind(parent);
  }

  /**
   * Checks the five children in order, so a missing spacer is reported only when the four views
   * before it were all found.
   */
  @NonNull
  public static ProfileEntryBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = ViewIds.trinity_mirror_profile_button_reset;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = ViewIds.trinity_mirror_profile_field_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = ViewIds.trinity_mirror_profile_field_icon;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.trinity_mirror_profile_field_value;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.trinity_mirror_profile_space;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // There is no cast: the root is kept as a plain View, which lets inflate pass in any
      // ViewGroup.
      return new ProfileEntryBinding(rootView, resetButton, descText, iconImage, valueText, spacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
