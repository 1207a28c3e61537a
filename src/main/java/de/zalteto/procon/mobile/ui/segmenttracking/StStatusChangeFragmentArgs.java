/*
 * Carries the three navigation arguments of the status-change screen, a SimpleUser, a segment id
 * string and a boolean flag, in a HashMap keyed by "user", "segmentId" and "isIdValue". Instances
 * are read from a Bundle or a SavedStateHandle by fromBundle or fromSavedStateHandle, or assembled
 * through the nested Builder. The two readers reject a missing key or a null user or segment id.
 * toBundle and toSavedStateHandle write the values back under the same keys. Every public
 * construction path fills all three keys, so the typed getters can cast and unbox the map entries
 * directly.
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

public class StStatusChangeFragmentArgs implements NavArgs {
  @SuppressWarnings("unused")
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two static readers, which fill the empty map themselves before returning.
   */
  private StStatusChangeFragmentArgs() {
  }

  /**
   * Copies the builder's entries into this instance's own map, so later setter calls on the
   * Builder do not change an already built object.
   */
  private StStatusChangeFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static StStatusChangeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    StStatusChangeFragmentArgs __result = new StStatusChangeFragmentArgs();
    // Sets the bundle's class loader to the app's, so a Parcelable or Serializable SimpleUser
    // stored in it can be unmarshalled when read.
    bundle.setClassLoader(StStatusChangeFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("user")) {
      // The test is on the SimpleUser class, not on the value, so for a given class it picks the
      // same branch every time; a type that can't live in a Bundle fails with
      // UnsupportedOperationException instead of a cast error.
      if (Parcelable.class.isAssignableFrom(SimpleUser.class) || Serializable.class.isAssignableFrom(SimpleUser.class)) {
        SimpleUser user = (SimpleUser) bundle.get("user");
        if (user == null) {
          throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("user", user);
      } else {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("segmentId")) {
      String segmentId;
      segmentId = bundle.getString("segmentId");
      if (segmentId == null) {
        throw new IllegalArgumentException("Argument \"segmentId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segmentId", segmentId);
    } else {
      throw new IllegalArgumentException("Required argument \"segmentId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isIdValue")) {
      boolean isIdValue;
      // Unlike user and segmentId there is no null check, because a primitive can't be null; the
      // presence test above is the only requirement.
      isIdValue = bundle.getBoolean("isIdValue");
      __result.arguments.put("isIdValue", isIdValue);
    } else {
      throw new IllegalArgumentException("Required argument \"isIdValue\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unused")
  @NonNull
  public static StStatusChangeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    StStatusChangeFragmentArgs __result = new StStatusChangeFragmentArgs();
    if (savedStateHandle.contains("user")) {
      SimpleUser user;
      // SavedStateHandle values are read without a type test, so a value of another type under
      // "user" fails with ClassCastException here rather than the UnsupportedOperationException of
      // fromBundle.
      user = savedStateHandle.get("user");
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("user", user);
    } else {
      throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("segmentId")) {
      String segmentId;
      segmentId = savedStateHandle.get("segmentId");
      if (segmentId == null) {
        throw new IllegalArgumentException("Argument \"segmentId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segmentId", segmentId);
    } else {
      throw new IllegalArgumentException("Required argument \"segmentId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isIdValue")) {
      boolean isIdValue;
      isIdValue = savedStateHandle.get("isIdValue");
      __result.arguments.put("isIdValue", isIdValue);
    } else {
      throw new IllegalArgumentException("Required argument \"isIdValue\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unused")
  @NonNull
  public SimpleUser getUser() {
    // Each construction path stores a SimpleUser under this key, so the cast succeeds and the
    // @NonNull promise holds.
    return (SimpleUser) arguments.get("user");
  }

  @SuppressWarnings("unused")
  @NonNull
  public String getSegmentId() {
    return (String) arguments.get("segmentId");
  }

  @SuppressWarnings("unused")
  public boolean getIsIdValue() {
    // Unboxes the stored Boolean; every construction path puts this key, so the value is present
    // on any built instance.
    return (boolean) arguments.get("isIdValue");
  }

  @SuppressWarnings("unused")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("user")) {
      SimpleUser user = (SimpleUser) arguments.get("user");
      // Parcelable wins over Serializable when SimpleUser implements both; because the test is on
      // the class, every instance takes the same branch.
      if (Parcelable.class.isAssignableFrom(SimpleUser.class) || user == null) {
        __result.putParcelable("user", (Parcelable) Parcelable.class.cast(user));
      } else if (Serializable.class.isAssignableFrom(SimpleUser.class)) {
        __result.putSerializable("user", (Serializable) Serializable.class.cast(user));
      } else {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segmentId")) {
      String segmentId = (String) arguments.get("segmentId");
      __result.putString("segmentId", segmentId);
    }
    if (arguments.containsKey("isIdValue")) {
      boolean isIdValue = (boolean) arguments.get("isIdValue");
      __result.putBoolean("isIdValue", isIdValue);
    }
    return __result;
  }

  @SuppressWarnings("unused")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("user")) {
      SimpleUser user = (SimpleUser) arguments.get("user");
      if (Parcelable.class.isAssignableFrom(SimpleUser.class) || user == null) {
        // Makes the same Parcelable-before-Serializable choice as toBundle, so
        // fromSavedStateHandle can read back a handle produced here under the same keys.
        __result.set("user", (Parcelable) Parcelable.class.cast(user));
      } else if (Serializable.class.isAssignableFrom(SimpleUser.class)) {
        __result.set("user", (Serializable) Serializable.class.cast(user));
      } else {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segmentId")) {
      String segmentId = (String) arguments.get("segmentId");
      __result.set("segmentId", segmentId);
    }
    if (arguments.containsKey("isIdValue")) {
      boolean isIdValue = (boolean) arguments.get("isIdValue");
      __result.set("isIdValue", isIdValue);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unused")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    StStatusChangeFragmentArgs that = (StStatusChangeFragmentArgs) object;
    // Presence of each key is compared before its value, so an instance that lacks a key never
    // equals one that has it.
    if (arguments.containsKey("user") != that.arguments.containsKey("user")) {
      return false;
    }
    if (getUser() != null ? !getUser().equals(that.getUser()) : that.getUser() != null) {
      return false;
    }
    if (arguments.containsKey("segmentId") != that.arguments.containsKey("segmentId")) {
      return false;
    }
    if (getSegmentId() != null ? !getSegmentId().equals(that.getSegmentId()) : that.getSegmentId() != null) {
      return false;
    }
    if (arguments.containsKey("isIdValue") != that.arguments.containsKey("isIdValue")) {
      return false;
    }
    // Compared as primitives, so this argument needs no null handling.
    if (getIsIdValue() != that.getIsIdValue()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unused")
  public int hashCode() {
    // Combines the same three values that equals compares, using the usual multiplier of 31, so
    // equal instances hash equally. Example: a user hash of 5, segment id "A" (hash 65) and
    // isIdValue true give 1, then 31+5=36, then 31*36+65=1181, then 31*1181+1=36612.
    int result = 1;
    result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
    result = 31 * result + (getSegmentId() != null ? getSegmentId().hashCode() : 0);
    result = 31 * result + (getIsIdValue() ? 1 : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unused")
  public String toString() {
    return "StStatusChangeFragmentArgs{"
        + "user=" + getUser()
        + ", segmentId=" + getSegmentId()
        + ", isIdValue=" + getIsIdValue()
        + "}";
  }

  /**
   * Mutable assembly of the three arguments; build() hands the map to the private constructor,
   * which copies it.
   */
  public static final class Builder {
    @SuppressWarnings("unused")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public Builder(@NonNull StStatusChangeFragmentArgs original) {
      // Copies every entry of an existing instance, so a caller can change one argument and build
      // a new instance without touching the original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unused")
    public Builder(@NonNull SimpleUser user, @NonNull String segmentId, boolean isIdValue) {
      // The @NonNull annotations are not enforced at run time, so nulls are rejected explicitly
      // here and in the setters.
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("user", user);
      if (segmentId == null) {
        throw new IllegalArgumentException("Argument \"segmentId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segmentId", segmentId);
      this.arguments.put("isIdValue", isIdValue);
    }

    @NonNull
    public StStatusChangeFragmentArgs build() {
      StStatusChangeFragmentArgs result = new StStatusChangeFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setUser(@NonNull SimpleUser user) {
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("user", user);
      return this;
    }

    @NonNull
    public Builder setSegmentId(@NonNull String segmentId) {
      if (segmentId == null) {
        throw new IllegalArgumentException("Argument \"segmentId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segmentId", segmentId);
      return this;
    }

    @NonNull
    public Builder setIsIdValue(boolean isIdValue) {
      this.arguments.put("isIdValue", isIdValue);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SimpleUser getUser() {
      return (SimpleUser) arguments.get("user");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSegmentId() {
      return (String) arguments.get("segmentId");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsIdValue() {
      // Unboxes the stored Boolean; both constructors put this key, so it is present.
      return (boolean) arguments.get("isIdValue");
    }
  }
}
