/*
 * Binds the metered paywall layout, whose root is a ConstraintLayout, to its dismiss image,
 * subscribe button and info text. bind finds each child by id and stops with a
 * NullPointerException naming the first id that is absent; inflate creates the layout detached,
 * optionally adds it to the parent, and then binds the inflated root.
 */
package app.article.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** A view binding class for the metered paywall content */
public final class MeteredPaywallBinding implements ViewBinding {
  /**
   * Same object as containerLayout; the root is exposed both through getRoot and as a public
   * field.
   */
  @NonNull private final ConstraintLayout rootView;

  /** The dismiss image button */
  @NonNull public final AppCompatImageView btnDismiss;

  /** The subscribe button */
  @NonNull public final MaterialButton btnSubscribe;

  /** The root layout, exposed as the container */
  @NonNull public final ConstraintLayout containerLayout;

  /** The info text */
  @NonNull public final TextView tvInfo;

  private MeteredPaywallBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnDismiss,
      @NonNull MaterialButton btnSubscribe,
      @NonNull ConstraintLayout containerLayout,
      @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnSubscribe = btnSubscribe;
    this.containerLayout = containerLayout;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeteredPaywallBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId:
    {
      id = ViewIds.btnDismiss;
      AppCompatImageView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = ViewIds.btnSubscribe;
      MaterialButton btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast, so a root of another type throws ClassCastException
      // here, after the two button lookups have succeeded.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = ViewIds.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      return new MeteredPaywallBinding(
          containerLayout, btnDismiss, btnSubscribe, containerLayout, tvInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MeteredPaywallBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params, while the
    // attach decision is left to the flag below.
    View root = inflater.inflate(LayoutIds.view_metered_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the inflated root, not the parent, so lookups stay inside this layout whether or not
    // it was added.
    return bind(root);
  }
}
