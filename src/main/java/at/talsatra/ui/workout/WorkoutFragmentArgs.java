/*
 * Holds the code and planId a workout destination is opened with. fromBundle reads them from the
 * navigation Bundle and demands both keys; toBundle writes them back under the same keys. Builder
 * starts from an existing instance or from two values, and build copies its map into a new
 * instance. Equality and hashing use code and planId only.
 */
package at.talsatra.ui.workout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of WorkoutFragment, in the form Safe Args generates for its destination in
 * res/navigation/main_graph.xml; read by navArgs() through fromBundle.
 */
public class WorkoutFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; planId is kept boxed.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance that fromBundle fills.
   */
  private WorkoutFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private WorkoutFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later Builder setters leave a built instance unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static WorkoutFragmentArgs fromBundle(@NonNull Bundle bundle) {
    WorkoutFragmentArgs __result = new WorkoutFragmentArgs();
    // Sets the loader the Bundle uses when it unparcels its contents, before any key is read.
    bundle.setClassLoader(WorkoutFragmentArgs.class.getClassLoader());
    // A missing key throws; a key present with a null value passes and gives a null code.
    if (bundle.containsKey("code")) {
      String code;
      code = bundle.getString("code");
      __result.arguments.put("code", code);
    } else {
      throw new IllegalArgumentException("Required argument \"code\" is missing and does not"
          + " have an android:defaultValue");
    }
    if (bundle.containsKey("planId")) {
      int planId;
      // The key check above makes sure getInt reads a stored value.
      planId = bundle.getInt("planId");
      __result.arguments.put("planId", planId);
    } else {
      throw new IllegalArgumentException("Required argument \"planId\" is missing and does not"
          + " have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getCode() {
    return (String) arguments.get("code");
  }

  @SuppressWarnings("unchecked")
  public int getPlanId() {
    // Unboxes the stored Integer; fromBundle and both Builder constructors set it.
    return (int) arguments.get("planId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Mirror of fromBundle: a Bundle made here passes fromBundle and yields an equal instance.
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
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    WorkoutFragmentArgs that = (WorkoutFragmentArgs) object;
    // Unlike the Directions classes, no action id is compared: key presence, then code
    // null-safely, then planId.
    if (arguments.containsKey("code") != that.arguments.containsKey("code")) {
      return false;
    }
    if (getCode() != null ? !getCode().equals(that.getCode()) : that.getCode() != null) {
      return false;
    }
    if (arguments.containsKey("planId") != that.arguments.containsKey("planId")) {
      return false;
    }
    if (getPlanId() != that.getPlanId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Code null and planId 3 give 31 * 31 + 3 = 964.
    result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
    result = 31 * result + getPlanId();
    return result;
  }

  @Override
  public String toString() {
    return "WorkoutFragmentArgs{"
        + "code=" + getCode()
        + ", planId=" + getPlanId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull WorkoutFragmentArgs original) {
      // Copies the original's entries; setters on this Builder leave the original untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@Nullable String code, int planId) {
      this.arguments.put("code", code);
      this.arguments.put("planId", planId);
    }

    @NonNull
    public WorkoutFragmentArgs build() {
      // Each call makes a new instance with its own copy of the map.
      WorkoutFragmentArgs result = new WorkoutFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCode(@Nullable String code) {
      this.arguments.put("code", code);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPlanId(int planId) {
      this.arguments.put("planId", planId);
      return this;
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
  }
}
