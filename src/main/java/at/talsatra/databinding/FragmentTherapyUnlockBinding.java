package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

/**
 * Binding for fragment_therapy_unlock: the purchase button.
 * Each field is set once in the constructor and is never null.
 */
public final class FragmentTherapyUnlockBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button unlockTherapyBtn;

  private FragmentTherapyUnlockBinding(@NonNull ScrollView rootView,
      @NonNull Button unlockTherapyBtn) {
    this.rootView = rootView;
    this.unlockTherapyBtn = unlockTherapyBtn;
  }

  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTherapyUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTherapyUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_therapy_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTherapyUnlockBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the id last looked up, so the exception names the first missing view.
    missingId: {
      id = R.id.unlock_therapy_btn;
      Button unlockTherapyBtn = ViewBindings.findChildViewById(rootView, id);
      if (unlockTherapyBtn == null) {
        break missingId;
      }

      return new FragmentTherapyUnlockBinding((ScrollView) rootView, unlockTherapyBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
