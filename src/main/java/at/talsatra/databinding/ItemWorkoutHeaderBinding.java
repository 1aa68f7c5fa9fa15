/*
 * Wraps the item_workout_header layout, a RelativeLayout root holding the TextView header_tu_text,
 * so callers set the header text through a typed field. Instances are only created in bind, which
 * both inflate overloads call after inflating.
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

public final class ItemWorkoutHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerTuText;

  private ItemWorkoutHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerTuText) {
    this.rootView = rootView;
    this.headerTuText = headerTuText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView separately gives the same tree as
    // attaching in one step, but the inflater returns this layout's root rather than parent, and
    // bind needs that root.
    View root = inflater.inflate(R.layout.item_workout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_tu_text;
      TextView headerTuText = ViewBindings.findChildViewById(rootView, id);
      if (headerTuText == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; any other type throws
      // ClassCastException here.
      return new ItemWorkoutHeaderBinding((RelativeLayout) rootView, headerTuText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
