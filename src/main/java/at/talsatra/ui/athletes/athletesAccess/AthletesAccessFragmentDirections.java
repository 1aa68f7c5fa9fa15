package at.talsatra.ui.athletes.athletesAccess;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import at.talsatra.R;

/**
 * Navigation actions from AthletesAccessFragment, in the form Safe Args generates for the
 * actions of its destination in res/navigation/main_graph.xml.
 */
public class AthletesAccessFragmentDirections {
  private AthletesAccessFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAthletesAccessFragmentToAthletesFragment() {
    return new ActionOnlyNavDirections(R.id.action_athletesAccessFragment_to_athletesFragment);
  }
}
