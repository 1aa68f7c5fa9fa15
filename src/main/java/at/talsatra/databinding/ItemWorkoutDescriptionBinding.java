/*
 * Wraps the item_workout_description layout: a RelativeLayout root with one required TextView,
 * desc_tu, exposed as descTu. inflate produces the view tree and bind checks for the child and
 * builds the binding, so a layout that lacks desc_tu fails at bind time rather than leaving a null
 * field.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

public final class ItemWorkoutDescriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descTu;

  private ItemWorkoutDescriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descTu) {
    this.rootView = rootView;
    this.descTu = descTu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_workout_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutDescriptionBinding bind(@NonNull View rootView) {
    // With only one lookup, id can only be R.id.desc_tu when the block is left early.
    int id;
    missingId: {
      id = R.id.desc_tu;
      TextView descTu = ViewBindings.findChildViewById(rootView, id);
      if (descTu == null) {
        break missingId;
      }

      return new ItemWorkoutDescriptionBinding((RelativeLayout) rootView, descTu);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in id/desc_tu rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
