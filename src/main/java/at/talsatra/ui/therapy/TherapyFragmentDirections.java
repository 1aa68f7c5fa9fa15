/*
 * Builds the therapy screen's navigation actions. openLogin and the unlock action carry no
 * arguments and come back as ActionOnlyNavDirections. openWorkout returns this file's own
 * OpenWorkout, which keeps code and planId in a map and copies them into a Bundle when navigation
 * calls getArguments.
 */
package at.talsatra.ui.therapy;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import at.talsatra.R;

import java.util.HashMap;

/**
 * Navigation actions from TherapyFragment, in the form Safe Args generates for the
 * actions of its destination in res/navigation/main_graph.xml.
 */
public class TherapyFragmentDirections {
  /**
   * Private constructor; only the static factories are meant to be called.
   */
  private TherapyFragmentDirections() {
  }

  @NonNull
  public static OpenWorkout openWorkout(@Nullable String code, int planId) {
    // Both arguments are stored at once; later setters only replace them.
    return new OpenWorkout(code, planId);
  }

  @NonNull
  public static NavDirections openLogin() {
    return new ActionOnlyNavDirections(R.id.open_login);
  }

  @NonNull
  public static NavDirections actionNavigationTherapyToTherapyUnlockFragment() {
    return new ActionOnlyNavDirections(R.id.action_navigation_therapy_to_therapyUnlockFragment);
  }

  public static class OpenWorkout implements NavDirections {
    /**
     * Raw map keyed "code" and "planId"; planId is held as a boxed Integer.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenWorkout(@Nullable String code, int planId) {
      this.arguments.put("code", code);
      this.arguments.put("planId", planId);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public OpenWorkout setCode(@Nullable String code) {
      // Overwrites code, null allowed, and returns this for chaining.
      this.arguments.put("code", code);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public OpenWorkout setPlanId(int planId) {
      this.arguments.put("planId", planId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Only held keys are written; since the constructor writes both, the Bundle has both even
      // with a null code.
      Bundle __result = new Bundle();
      if (arguments.containsKey("code")) {
        String code = (String) arguments.get("code");
        __result.putString("code", code);
      }
      if (arguments.containsKey("planId")) {
        int planId = (int) arguments.get("planId");
        __result.putInt("planId", planId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Same R.id.open_workout as BasicFragmentDirections.OpenWorkout, yet the two stay separate
      // classes.
      return R.id.open_workout;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCode() {
      return (String) arguments.get("code");
    }

    @SuppressWarnings("unchecked")
    public int getPlanId() {
      return (int) arguments.get("planId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // The getClass check means this OpenWorkout never equals
      // BasicFragmentDirections.OpenWorkout, even with the same code, planId and action id.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      OpenWorkout that = (OpenWorkout) object;
      if (arguments.containsKey("code") != that.arguments.containsKey("code")) {
        return false;
      }
      // Two null codes match; null against a string does not.
      if (getCode() != null ? !getCode().equals(that.getCode()) : that.getCode() != null) {
        return false;
      }
      if (arguments.containsKey("planId") != that.arguments.containsKey("planId")) {
        return false;
      }
      if (getPlanId() != that.getPlanId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: code null and planId 0 give 31 * 31 = 961 before the last step multiplies by 31
      // and adds the action id.
      result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
      result = 31 * result + getPlanId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenWorkout(actionId=" + getActionId() + "){"
          + "code=" + getCode()
          + ", planId=" + getPlanId()
          + "}";
    }
  }
}
