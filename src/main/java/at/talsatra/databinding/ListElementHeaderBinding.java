/*
 * Wraps the list_element_header layout, a ConstraintLayout root with the TextView header_title
 * exposed as headerTitle. inflate builds the tree, optionally attaches it to a parent, and hands
 * the root to bind, which checks for the child and returns the binding.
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

public final class ListElementHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerTitle;

  private ListElementHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    // Returns the root given at bind time; on the inflate paths that is the freshly inflated
    // layout root, whether or not it was attached.
    return rootView;
  }

  @NonNull
  public static ListElementHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListElementHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_element_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListElementHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_title;
      // Returns null when no view below rootView has this id, which leads to the error path rather
      // than a null field.
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new ListElementHeaderBinding((ConstraintLayout) rootView, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
