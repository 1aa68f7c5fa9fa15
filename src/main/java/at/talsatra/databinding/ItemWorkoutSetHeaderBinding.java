/*
 * Wraps the item_workout_set_header layout, a ConstraintLayout root holding the TextViews
 * wo_header and wo_number, exposed as woHeader and woNumber. An instance exists only after bind
 * has found both views, so callers can use the fields without null checks.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

public final class ItemWorkoutSetHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView woHeader;

  @NonNull
  public final TextView woNumber;

  private ItemWorkoutSetHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView woHeader, @NonNull TextView woNumber) {
    this.rootView = rootView;
    this.woHeader = woHeader;
    this.woNumber = woNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutSetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutSetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout's own root, not parent, because the third argument is false.
    View root = inflater.inflate(R.layout.item_workout_set_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutSetHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wo_header;
      TextView woHeader = ViewBindings.findChildViewById(rootView, id);
      if (woHeader == null) {
        break missingId;
      }

      // Reusing id for the second lookup means a failure here reports wo_number; if wo_header had
      // been missing, control would already have left the block with id still R.id.wo_header.
      id = R.id.wo_number;
      TextView woNumber = ViewBindings.findChildViewById(rootView, id);
      if (woNumber == null) {
        break missingId;
      }

      return new ItemWorkoutSetHeaderBinding((ConstraintLayout) rootView, woHeader, woNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
