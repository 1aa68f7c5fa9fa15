package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

/**
 * Binding for fragment_athletes_unlock: the unlock code field and its button.
 * Each field is set once in the constructor and is never null.
 */
public final class FragmentAthletesUnlockBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final EditText loginId;

  private FragmentAthletesUnlockBinding(@NonNull ScrollView rootView, @NonNull Button loginBtn,
      @NonNull EditText loginId) {
    this.rootView = rootView;
    this.loginBtn = loginBtn;
    this.loginId = loginId;
  }

  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAthletesUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAthletesUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_athletes_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAthletesUnlockBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the id last looked up, so the exception names the first missing view.
    missingId: {
      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_id;
      EditText loginId = ViewBindings.findChildViewById(rootView, id);
      if (loginId == null) {
        break missingId;
      }

      return new FragmentAthletesUnlockBinding((ScrollView) rootView, loginBtn, loginId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
