/*
 * Holds typed references to the title and value TextViews of a row whose root is a
 * ConstraintLayout. inflate creates the row from the db_health_row_item layout and hands it to
 * bind. bind looks up both children by id and either returns the binding or throws, naming the
 * first id it could not find.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.player3.ViewIds;

public final class DbHealthRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dbHealthRowTitle;

  @NonNull
  public final TextView dbHealthRowValue;

  private DbHealthRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dbHealthRowTitle, @NonNull TextView dbHealthRowValue) {
    this.rootView = rootView;
    this.dbHealthRowTitle = dbHealthRowTitle;
    this.dbHealthRowValue = dbHealthRowValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DbHealthRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build the layout params. The view is
    // added afterwards only when asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(com.jaltevio.myaccount.R.layout.db_health_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DbHealthRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.db_health_row_title_TextView;
      TextView dbHealthRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (dbHealthRowTitle == null) {
        break missingId;
      }

      id = ViewIds.db_health_row_value_TextView;
      TextView dbHealthRowValue = ViewBindings.findChildViewById(rootView, id);
      if (dbHealthRowValue == null) {
        break missingId;
      }

      return new DbHealthRowBinding((ConstraintLayout) rootView, dbHealthRowTitle,
          dbHealthRowValue);
    }
    // id still holds the last lookup tried, so the message names the first missing view. For
    // example, when the title is found but the value is not, the value's id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
