/*
 * Wraps the item_workout_parameter layout, a LinearLayoutCompat root with two required TextViews,
 * category and info. bind looks them up in that order and builds the binding only when both exist;
 * inflate only prepares the view tree for it.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

public final class ItemWorkoutParameterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView info;

  private ItemWorkoutParameterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView category, @NonNull TextView info) {
    this.rootView = rootView;
    this.category = category;
    this.info = info;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutParameterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent would throw NullPointerException at addView, so
    // callers who attach must supply a container.
    View root = inflater.inflate(R.layout.item_workout_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutParameterBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that fails ends the block, so when both views are absent the message names
    // only category.
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      return new ItemWorkoutParameterBinding((LinearLayoutCompat) rootView, category, info);
    }
    // Reached only by a break; id still holds the failed lookup's id, which is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
