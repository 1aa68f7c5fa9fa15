/*
 * Wraps the item_workout_parameters layout, a LinearLayoutCompat root containing the RecyclerView
 * parameterRecycler. Both inflate overloads converge on bind, the single place that checks the
 * layout and creates instances.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

public final class ItemWorkoutParametersBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView parameterRecycler;

  private ItemWorkoutParametersBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView parameterRecycler) {
    this.rootView = rootView;
    this.parameterRecycler = parameterRecycler;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutParametersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater so the root's layout attributes are resolved against
    // parent's layout params type; the root is not attached at this point.
    View root = inflater.inflate(R.layout.item_workout_parameters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutParametersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The labeled block works as a structured jump: any failed lookup breaks out to the shared
      // error path below instead of repeating the throw.
      id = R.id.parameterRecycler;
      RecyclerView parameterRecycler = ViewBindings.findChildViewById(rootView, id);
      if (parameterRecycler == null) {
        break missingId;
      }

      return new ItemWorkoutParametersBinding((LinearLayoutCompat) rootView, parameterRecycler);
    }
    // The exception message carries the missing view's resource name, which points at the layout
    // entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
