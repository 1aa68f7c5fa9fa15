package at.talsatra.ui.setting;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import at.talsatra.R;

/**
 * Navigation actions from SettingFragment, in the form Safe Args generates for the
 * actions of its destination in res/navigation/main_graph.xml.
 */
public class SettingFragmentDirections {
  private SettingFragmentDirections() {
  }

  @NonNull
  public static NavDirections openImprint() {
    return new ActionOnlyNavDirections(R.id.open_imprint);
  }

  @NonNull
  public static NavDirections openDisclaimer() {
    return new ActionOnlyNavDirections(R.id.open_disclaimer);
  }
}
