package at.talsatra.ui.athletes.athletesUnlock;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import at.talsatra.R;

/**
 * Navigation actions from AthletesUnlockFragment, in the form Safe Args generates for the
 * actions of its destination in res/navigation/main_graph.xml.
 */
public class AthletesUnlockFragmentDirections {
  private AthletesUnlockFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAthletesUnlockFragmentToAthletesAccessFragment() {
    return new ActionOnlyNavDirections(R.id.action_athletesUnlockFragment_to_athleteAccessFragment);
  }
}
