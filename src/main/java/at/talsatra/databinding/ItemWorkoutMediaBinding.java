/*
 * Wraps the item_workout_media layout, a ConstraintLayout holding the RecyclerView mediaRecycler,
 * so the caller reaches the nested list through a typed field. inflate and bind form one path:
 * inflate creates the views, bind finds the RecyclerView and builds the binding.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

public final class ItemWorkoutMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mediaRecycler;

  private ItemWorkoutMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mediaRecycler) {
    this.rootView = rootView;
    this.mediaRecycler = mediaRecycler;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for callers with no container: the root receives no parent layout params and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_workout_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutMediaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mediaRecycler;
      // The generic lookup returns the type the assignment asks for, so a view with this id that
      // is not a RecyclerView fails with ClassCastException here instead of taking the null
      // branch.
      RecyclerView mediaRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mediaRecycler == null) {
        break missingId;
      }

      return new ItemWorkoutMediaBinding((ConstraintLayout) rootView, mediaRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
