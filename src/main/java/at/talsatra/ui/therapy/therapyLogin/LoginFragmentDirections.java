package at.talsatra.ui.therapy.therapyLogin;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import at.talsatra.R;

/**
 * Navigation actions from LoginFragment, in the form Safe Args generates for the
 * actions of its destination in res/navigation/main_graph.xml.
 */
public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationLoginToNavigationTherapy() {
    return new ActionOnlyNavDirections(R.id.action_navigation_login_to_navigation_therapy);
  }
}
