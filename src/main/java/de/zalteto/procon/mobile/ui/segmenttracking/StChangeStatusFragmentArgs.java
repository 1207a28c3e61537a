/*
 * Packages four navigation arguments for the status-change screen in a HashMap keyed by argument
 * name: a SimpleUser, an ArrayList segment stack, a segmentId string and a boolean isIdValue. A
 * sender fills the nested Builder and calls toBundle or toSavedStateHandle. The receiver calls
 * fromBundle or fromSavedStateHandle, which require all four keys and reject null reference values
 * with IllegalArgumentException. Every read and write uses the same key strings, so they must be
 * renamed together. equals, hashCode and toString all work through the getters, one value at a
 * time.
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

public class StChangeStatusFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value: SimpleUser for user, ArrayList for segmentStack, String
   * for segmentId and boxed Boolean for isIdValue, matching the casts in the getters.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Only the static factories use this, filling the map key by key afterwards.
   */
  private StChangeStatusFragmentArgs() {
  }

  /**
   * Builder.build passes its map here; putAll copies the entries into this instance's own map, so
   * the Builder can keep changing without affecting this object.
   */
  private StChangeStatusFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static StChangeStatusFragmentArgs fromBundle(@NonNull Bundle bundle) {
    StChangeStatusFragmentArgs __result = new StChangeStatusFragmentArgs();
    // The class loader must be set before the first get so that SimpleUser can be rebuilt from
    // parcelled data.
    bundle.setClassLoader(StChangeStatusFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("user")) {
      // Runs only when the key is present, and throws UnsupportedOperationException if SimpleUser
      // can be neither parcelled nor serialised.
      if (!Parcelable.class.isAssignableFrom(SimpleUser.class) && !Serializable.class.isAssignableFrom(SimpleUser.class)) {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // The cast is unchecked against the Bundle contents; a value of another type would raise
      // ClassCastException here rather than the IllegalArgumentException below.
      SimpleUser user = (SimpleUser) bundle.get("user");
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("user", user);
    } else {
      throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("segmentStack")) {
      // ArrayList is Serializable, so this check never throws.
      if (!Parcelable.class.isAssignableFrom(java.util.ArrayList.class) && !Serializable.class.isAssignableFrom(java.util.ArrayList.class)) {
        throw new UnsupportedOperationException(java.util.ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      java.util.ArrayList segmentStack = (java.util.ArrayList) bundle.get("segmentStack");
      if (segmentStack == null) {
        throw new IllegalArgumentException("Argument \"segmentStack\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segmentStack", segmentStack);
    } else {
      throw new IllegalArgumentException("Required argument \"segmentStack\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("segmentId")) {
      String segmentId;
      // getString returns null both for a stored null and for a value that is not a String, so
      // either case ends in the IllegalArgumentException below.
      segmentId = bundle.getString("segmentId");
      if (segmentId == null) {
        throw new IllegalArgumentException("Argument \"segmentId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segmentId", segmentId);
    } else {
      throw new IllegalArgumentException("Required argument \"segmentId\" is missing and does not have an android:defaultValue");
    }
    // getBoolean runs only after the presence check, so a missing isIdValue throws instead of
    // quietly becoming false.
    if (bundle.containsKey("isIdValue")) {
      boolean isIdValue = bundle.getBoolean("isIdValue");
      __result.arguments.put("isIdValue", isIdValue);
    } else {
      throw new IllegalArgumentException("Required argument \"isIdValue\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static StChangeStatusFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Reads the same four keys as fromBundle in the same order and applies the same null checks,
    // so the first missing or null argument decides which message is thrown.
    StChangeStatusFragmentArgs __result = new StChangeStatusFragmentArgs();
    if (savedStateHandle.contains("user")) {
      SimpleUser user = savedStateHandle.get("user");
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("user", user);
    } else {
      throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("segmentStack")) {
      java.util.ArrayList segmentStack = savedStateHandle.get("segmentStack");
      if (segmentStack == null) {
        throw new IllegalArgumentException("Argument \"segmentStack\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segmentStack", segmentStack);
    } else {
      throw new IllegalArgumentException("Required argument \"segmentStack\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("segmentId")) {
      // SavedStateHandle.get is generic, so the assignment to String compiles without a cast; a
      // value of another type fails only when it is assigned.
      String segmentId = savedStateHandle.get("segmentId");
      if (segmentId == null) {
        throw new IllegalArgumentException("Argument \"segmentId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segmentId", segmentId);
    } else {
      throw new IllegalArgumentException("Required argument \"segmentId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isIdValue")) {
      // Assigning to a primitive boolean unboxes the stored value, so it must be a non-null
      // Boolean.
      boolean isIdValue = savedStateHandle.get("isIdValue");
      __result.arguments.put("isIdValue", isIdValue);
    } else {
      throw new IllegalArgumentException("Required argument \"isIdValue\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SimpleUser getUser() {
    return (SimpleUser) arguments.get("user");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public java.util.ArrayList getSegmentStack() {
    return (java.util.ArrayList) arguments.get("segmentStack");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSegmentId() {
    return (String) arguments.get("segmentId");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsIdValue() {
    // Every instance built by the factories or the Builder contains isIdValue, so this unboxing
    // finds a value.
    return (boolean) arguments.get("isIdValue");
  }

  /**
   * Writes each key present under the name fromBundle expects, so the Bundle can be turned back
   * into arguments.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("user")) {
      SimpleUser user = (SimpleUser) arguments.get("user");
      // A non-null user goes to putParcelable only if SimpleUser implements Parcelable, otherwise
      // to putSerializable. A null user is stored through putParcelable as null, since casting
      // null always succeeds.
      if (Parcelable.class.isAssignableFrom(SimpleUser.class) || user == null) {
        __result.putParcelable("user", (Parcelable) Parcelable.class.cast(user));
      } else if (Serializable.class.isAssignableFrom(SimpleUser.class)) {
        __result.putSerializable("user", (Serializable) Serializable.class.cast(user));
      } else {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segmentStack")) {
      java.util.ArrayList segmentStack = (java.util.ArrayList) arguments.get("segmentStack");
      // ArrayList is not Parcelable, so a non-null stack is always written with putSerializable.
      if (Parcelable.class.isAssignableFrom(java.util.ArrayList.class) || segmentStack == null) {
        __result.putParcelable("segmentStack", (Parcelable) Parcelable.class.cast(segmentStack));
      } else if (Serializable.class.isAssignableFrom(java.util.ArrayList.class)) {
        __result.putSerializable("segmentStack", (Serializable) Serializable.class.cast(segmentStack));
      } else {
        throw new UnsupportedOperationException(java.util.ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // segmentId is a String and needs no type branching; putString stores it directly.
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

  /**
   * Builds a fresh SavedStateHandle with the same keys as toBundle. set() keeps each value as
   * given, and the casts in front of it only check the type.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("user")) {
      SimpleUser user = (SimpleUser) arguments.get("user");
      if (Parcelable.class.isAssignableFrom(SimpleUser.class) || user == null) {
        __result.set("user", (Parcelable) Parcelable.class.cast(user));
      } else if (Serializable.class.isAssignableFrom(SimpleUser.class)) {
        __result.set("user", (Serializable) Serializable.class.cast(user));
      } else {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segmentStack")) {
      java.util.ArrayList segmentStack = (java.util.ArrayList) arguments.get("segmentStack");
      if (Parcelable.class.isAssignableFrom(java.util.ArrayList.class) || segmentStack == null) {
        __result.set("segmentStack", (Parcelable) Parcelable.class.cast(segmentStack));
      } else if (Serializable.class.isAssignableFrom(java.util.ArrayList.class)) {
        __result.set("segmentStack", (Serializable) Serializable.class.cast(segmentStack));
      } else {
        throw new UnsupportedOperationException(java.util.ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // The String is set as it is.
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

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    StChangeStatusFragmentArgs that = (StChangeStatusFragmentArgs) object;
    // Checks, for each key in turn, that it is present in both or in neither before comparing
    // values, because a getter returns null for an absent reference key.
    if (arguments.containsKey("user") != that.arguments.containsKey("user")) {
      return false;
    }
    if (getUser() != null ? !getUser().equals(that.getUser()) : that.getUser() != null) {
      return false;
    }
    if (arguments.containsKey("segmentStack") != that.arguments.containsKey("segmentStack")) {
      return false;
    }
    if (getSegmentStack() != null ? !getSegmentStack().equals(that.getSegmentStack()) : that.getSegmentStack() != null) {
      return false;
    }
    if (arguments.containsKey("segmentId") != that.arguments.containsKey("segmentId")) {
      return false;
    }
    // Strings compare by content, so two different String objects with the same text count as
    // equal.
    if (getSegmentId() != null ? !getSegmentId().equals(that.getSegmentId()) : that.getSegmentId() != null) {
      return false;
    }
    if (arguments.containsKey("isIdValue") != that.arguments.containsKey("isIdValue")) {
      return false;
    }
    // Both booleans are unboxed and compared as primitives.
    if (getIsIdValue() != that.getIsIdValue()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the four values with multiplier 31 in wrapping int arithmetic, in the same order as
    // equals. Example: a user hash of 2, an empty stack (List hash 1), segmentId "a" (hash 97) and
    // false give 33, 1024, 31841, then 31*31841+0=987071.
    int result = 1;
    result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
    result = 31 * result + (getSegmentStack() != null ? getSegmentStack().hashCode() : 0);
    result = 31 * result + (getSegmentId() != null ? getSegmentId().hashCode() : 0);
    result = 31 * result + (getIsIdValue() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "StChangeStatusFragmentArgs{"
        + "user=" + getUser()
        + ", segmentStack=" + getSegmentStack()
        + ", segmentId=" + getSegmentId()
        + ", isIdValue=" + getIsIdValue()
        + "}";
  }

  /**
   * Mutable holder used to create or modify the arguments before sending. Its map starts filled
   * either from the four constructor values or from an existing instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Rejects a null user, segmentStack or segmentId in that order. Each value is put into the map
     * only after its own check passes, so the first null found stops construction.
     */
    public Builder(@NonNull SimpleUser user, @NonNull java.util.ArrayList segmentStack,
        @NonNull String segmentId, boolean isIdValue) {
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("user", user);
      if (segmentStack == null) {
        throw new IllegalArgumentException("Argument \"segmentStack\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segmentStack", segmentStack);
      if (segmentId == null) {
        throw new IllegalArgumentException("Argument \"segmentId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segmentId", segmentId);
      this.arguments.put("isIdValue", isIdValue);
    }

    public Builder(@NonNull StChangeStatusFragmentArgs original) {
      // Copies only the entries; the SimpleUser, the list and the String are shared with the
      // original.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public StChangeStatusFragmentArgs build() {
      // Each call returns a new instance holding a copy of the map, so the Builder can be reused
      // and changed afterwards.
      StChangeStatusFragmentArgs result = new StChangeStatusFragmentArgs(arguments);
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
    public Builder setSegmentStack(@NonNull java.util.ArrayList segmentStack) {
      if (segmentStack == null) {
        throw new IllegalArgumentException("Argument \"segmentStack\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segmentStack", segmentStack);
      return this;
    }

    @NonNull
    public Builder setSegmentId(@NonNull String segmentId) {
      // Null is refused because getSegmentId is marked non-null and fromBundle would reject it on
      // the other side anyway.
      if (segmentId == null) {
        throw new IllegalArgumentException("Argument \"segmentId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segmentId", segmentId);
      return this;
    }

    @NonNull
    public Builder setIsIdValue(boolean isIdValue) {
      // Overwrites any earlier value; a primitive cannot be null, so there is no check.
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
    public java.util.ArrayList getSegmentStack() {
      return (java.util.ArrayList) arguments.get("segmentStack");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSegmentId() {
      return (String) arguments.get("segmentId");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsIdValue() {
      // Cannot fail on unboxing, because both constructors always set this key.
      return (boolean) arguments.get("isIdValue");
    }
  }
}
