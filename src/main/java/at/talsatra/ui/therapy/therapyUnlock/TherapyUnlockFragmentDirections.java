package at.talsatra.ui.therapy.therapyUnlock;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import at.talsatra.R;

/**
 * Navigation actions from TherapyUnlockFragment, in the form Safe Args generates for the
 * actions of its destination in res/navigation/main_graph.xml.
 */
public class TherapyUnlockFragmentDirections {
  private TherapyUnlockFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionTherapyUnlockFragmentToNavigationTherapy() {
    return new ActionOnlyNavDirections(R.id.action_therapyUnlockFragment_to_navigation_therapy);
  }

  @NonNull
  public static NavDirections actionTherapyUnlockFragmentToNavigationLogin() {
    return new ActionOnlyNavDirections(R.id.action_therapyUnlockFragment_to_navigation_login);
  }
}
