/*
 * Wraps the list_element_item layout, a ConstraintLayout root with two ImageViews,
 * ivDefaultTrainingIcon and ivNewTrainingIcon, and the TextView title_element exposed as
 * titleElement. bind resolves the three children in field order and stops at the first one absent,
 * so an instance exists only when all three are present. Both inflate overloads hand their root to
 * bind, which makes bind the single point where the layout is checked.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

public final class ListElementItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDefaultTrainingIcon;

  @NonNull
  public final ImageView ivNewTrainingIcon;

  @NonNull
  public final TextView titleElement;

  private ListElementItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDefaultTrainingIcon, @NonNull ImageView ivNewTrainingIcon,
      @NonNull TextView titleElement) {
    this.rootView = rootView;
    this.ivDefaultTrainingIcon = ivDefaultTrainingIcon;
    this.ivNewTrainingIcon = ivNewTrainingIcon;
    this.titleElement = titleElement;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListElementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the returned view as this layout's
    // root, which bind requires to be the ConstraintLayout; inflating with attach true would
    // return parent instead.
    View root = inflater.inflate(R.layout.list_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementItemBinding bind(@NonNull View rootView) {
    int id;
    // Example: if only ivNewTrainingIcon is missing, the first lookup succeeds, the second breaks
    // out with id set to R.id.ivNewTrainingIcon, and title_element is never looked up.
    missingId: {
      id = R.id.ivDefaultTrainingIcon;
      ImageView ivDefaultTrainingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultTrainingIcon == null) {
        break missingId;
      }

      id = R.id.ivNewTrainingIcon;
      ImageView ivNewTrainingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNewTrainingIcon == null) {
        break missingId;
      }

      id = R.id.title_element;
      TextView titleElement = ViewBindings.findChildViewById(rootView, id);
      if (titleElement == null) {
        break missingId;
      }

      return new ListElementItemBinding((ConstraintLayout) rootView, ivDefaultTrainingIcon,
          ivNewTrainingIcon, titleElement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
