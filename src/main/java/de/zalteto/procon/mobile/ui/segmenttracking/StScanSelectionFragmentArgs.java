/*
 * Holds the two navigation arguments of the scan selection screen, user and type, in a map and
 * converts them to and from Bundle and SavedStateHandle. Both readers require both keys with
 * non-null values and throw IllegalArgumentException otherwise, and the Builder enforces the same
 * non-null rule in its constructor and setters. The writers store a value as Parcelable when its
 * class implements Parcelable and as Serializable otherwise. equals, hashCode and toString are
 * built from the two getters.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import de.zalteto.procon.mobile.room.entity.SimpleUser;

import java.io.Serializable;
import java.util.HashMap;

public class StScanSelectionFragmentArgs implements NavArgs {
  /**
   * Raw map keyed "user" and "type". It is filled only by the constructors and the two readers and
   * is not changed afterwards.
   */
  private final HashMap arguments = new HashMap();

  private StScanSelectionFragmentArgs() {
  }

  /**
   * Copying means later Builder changes do not affect arguments already built.
   */
  private StScanSelectionFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static StScanSelectionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    StScanSelectionFragmentArgs __result = new StScanSelectionFragmentArgs();
    // Setting the class loader lets the bundle unmarshal app classes such as SimpleUser when
    // values are read.
    bundle.setClassLoader(StScanSelectionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("user")) {
      // Fails with UnsupportedOperationException when the class could not be stored in a bundle at
      // all.
      if (!Parcelable.class.isAssignableFrom(SimpleUser.class) && !Serializable.class.isAssignableFrom(SimpleUser.class)) {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A value of another class makes this cast throw ClassCastException.
      SimpleUser user = (SimpleUser) bundle.get("user");
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("user", user);
    } else {
      throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("type")) {
      if (!Parcelable.class.isAssignableFrom(StScanActionType.class) && !Serializable.class.isAssignableFrom(StScanActionType.class)) {
        throw new UnsupportedOperationException(StScanActionType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      StScanActionType type = (StScanActionType) bundle.get("type");
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("type", type);
    } else {
      throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static StScanSelectionFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Applies the same presence and non-null rules as fromBundle, without the class loader and
    // storability checks.
    StScanSelectionFragmentArgs __result = new StScanSelectionFragmentArgs();
    if (savedStateHandle.contains("user")) {
      SimpleUser user = (SimpleUser) savedStateHandle.get("user");
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("user", user);
    } else {
      throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("type")) {
      StScanActionType type = (StScanActionType) savedStateHandle.get("type");
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("type", type);
    } else {
      throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SimpleUser getUser() {
    // Non-null for instances from the readers or the Builder, since each rejects a missing or null
    // user.
    return (SimpleUser) arguments.get("user");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public StScanActionType getType() {
    return (StScanActionType) arguments.get("type");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("user")) {
      SimpleUser user = (SimpleUser) arguments.get("user");
      // A null value goes through the Parcelable branch, where casting null succeeds. A SimpleUser
      // that is Serializable but not Parcelable is stored with putSerializable.
      if (Parcelable.class.isAssignableFrom(SimpleUser.class) || user == null) {
        __result.putParcelable("user", Parcelable.class.cast(user));
      } else if (Serializable.class.isAssignableFrom(SimpleUser.class)) {
        __result.putSerializable("user", Serializable.class.cast(user));
      } else {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("type")) {
      StScanActionType type = (StScanActionType) arguments.get("type");
      if (Parcelable.class.isAssignableFrom(StScanActionType.class) || type == null) {
        __result.putParcelable("type", Parcelable.class.cast(type));
      } else if (Serializable.class.isAssignableFrom(StScanActionType.class)) {
        __result.putSerializable("type", Serializable.class.cast(type));
      } else {
        throw new UnsupportedOperationException(StScanActionType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, writing into a new SavedStateHandle with set instead of the typed put
    // calls.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("user")) {
      SimpleUser user = (SimpleUser) arguments.get("user");
      if (Parcelable.class.isAssignableFrom(SimpleUser.class) || user == null) {
        __result.set("user", Parcelable.class.cast(user));
      } else if (Serializable.class.isAssignableFrom(SimpleUser.class)) {
        __result.set("user", Serializable.class.cast(user));
      } else {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("type")) {
      StScanActionType type = (StScanActionType) arguments.get("type");
      if (Parcelable.class.isAssignableFrom(StScanActionType.class) || type == null) {
        __result.set("type", Parcelable.class.cast(type));
      } else if (Serializable.class.isAssignableFrom(StScanActionType.class)) {
        __result.set("type", Serializable.class.cast(type));
      } else {
        throw new UnsupportedOperationException(StScanActionType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    StScanSelectionFragmentArgs that = (StScanSelectionFragmentArgs) object;
    // Key presence is compared first, because the getters alone return null both for an absent key
    // and a stored null.
    if (arguments.containsKey("user") != that.arguments.containsKey("user")) {
      return false;
    }
    if (getUser() != null ? !getUser().equals(that.getUser()) : that.getUser() != null) {
      return false;
    }
    if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
      return false;
    }
    if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Standard 31-based combination: with both values null the result is 31 * (31 * 1 + 0) + 0 =
    // 961.
    int result = 1;
    result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
    result = 31 * result + (getType() != null ? getType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "StScanSelectionFragmentArgs{"
        + "user=" + getUser()
        + ", type=" + getType()
        + "}";
  }

  /**
   * Collects the arguments in its own map; build copies them, so the Builder can be changed and
   * reused afterwards.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SimpleUser user, @NonNull StScanActionType type) {
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("user", user);
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
    }

    /**
     * Starts from a copy of an existing instance's values, which the setters below can then
     * replace.
     */
    public Builder(@NonNull StScanSelectionFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public StScanSelectionFragmentArgs build() {
      StScanSelectionFragmentArgs result = new StScanSelectionFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setUser(@NonNull SimpleUser user) {
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("user", user);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setType(@NonNull StScanActionType type) {
      // Same non-null rule as the constructor and the readers.
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SimpleUser getUser() {
      return (SimpleUser) arguments.get("user");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public StScanActionType getType() {
      return (StScanActionType) arguments.get("type");
    }
  }
}
