/*
 * Holds typed references to the edit-root screen: a LinearLayout root with a toolbar, a
 * MaterialButtonToggleGroup, add-topics and manage-topics buttons, and a FragmentContainerView.
 * bind receives an existing root and finds five children by id. It either returns the binding or
 * throws a NullPointerException naming the first id not found. The container field refers to the
 * root itself.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import resources.EditRootIds;

public final class EditRootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnEditRootAddTopics;

  @NonNull
  public final MaterialButton btnEditRootManageTopics;

  @NonNull
  public final FragmentContainerView fcvEditRoot;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialButtonToggleGroup mbtgEditRoot;

  @NonNull
  public final MaterialToolbar tbEditRoot;

  private EditRootBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnEditRootAddTopics,
      @NonNull MaterialButton btnEditRootManageTopics,
      @NonNull FragmentContainerView fcvEditRoot, @NonNull LinearLayout container,
      @NonNull MaterialButtonToggleGroup mbtgEditRoot,
      @NonNull MaterialToolbar tbEditRoot) {
    this.rootView = rootView;
    this.btnEditRootAddTopics = btnEditRootAddTopics;
    this.btnEditRootManageTopics = btnEditRootManageTopics;
    this.fcvEditRoot = fcvEditRoot;
    this.container = container;
    this.mbtgEditRoot = mbtgEditRoot;
    this.tbEditRoot = tbEditRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditRootBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error below.
    int id;
    missingId: {
      // Checks run through the two buttons, the fragment container, the toggle group, then the
      // toolbar, and only the first absent id in that order reaches the message. For example, with
      // both buttons absent, the add-topics button id is reported.
      id = EditRootIds.btnEditRootAddTopics;
      MaterialButton btnEditRootAddTopics = ViewBindings.findChildViewById(rootView, id);
      if (btnEditRootAddTopics == null) {
        break missingId;
      }

      id = EditRootIds.btnEditRootManageTopics;
      MaterialButton btnEditRootManageTopics = ViewBindings.findChildViewById(rootView, id);
      if (btnEditRootManageTopics == null) {
        break missingId;
      }

      id = EditRootIds.fcvEditRoot;
      FragmentContainerView fcvEditRoot = ViewBindings.findChildViewById(rootView, id);
      if (fcvEditRoot == null) {
        break missingId;
      }

      // The root doubles as container, so this cast runs only after the first three lookups
      // succeed. A root that is not a LinearLayout throws a ClassCastException here rather than at
      // the start.
      LinearLayout container = (LinearLayout) rootView;

      id = EditRootIds.mbtgEditRoot;
      MaterialButtonToggleGroup mbtgEditRoot = ViewBindings.findChildViewById(rootView, id);
      if (mbtgEditRoot == null) {
        break missingId;
      }

      id = EditRootIds.tbEditRoot;
      MaterialToolbar tbEditRoot = ViewBindings.findChildViewById(rootView, id);
      if (tbEditRoot == null) {
        break missingId;
      }

      return new EditRootBinding((LinearLayout) rootView, btnEditRootAddTopics,
          btnEditRootManageTopics, fcvEditRoot, container, mbtgEditRoot, tbEditRoot);
    }
    // getResourceName turns the numeric id back into its resource name for the message. It throws
    // Resources.NotFoundException if the id is unknown to the view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
