/*
 * Carries three navigation arguments for the action-selection screen: a SimpleUser, an ArrayList
 * segment stack and a boolean isAddStack. They sit in a HashMap keyed by argument name. A sender
 * fills the nested Builder and calls toBundle or toSavedStateHandle. The receiver rebuilds the
 * object with fromBundle or fromSavedStateHandle, which throw IllegalArgumentException when any
 * key is absent or a reference value is null. Every reader and writer uses the same key strings,
 * so renaming one breaks the round trip, and the map holds references to the values rather than
 * copies.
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

public class StActionSelectionFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name: user maps to a SimpleUser, segmentStack to an ArrayList and
   * isAddStack to a boxed Boolean, and the getters cast back to exactly those types.
   */
  private final HashMap arguments = new HashMap();

  private StActionSelectionFragmentArgs() {
  }

  /**
   * Used by Builder.build. Copying the entries means later Builder setters cannot change an
   * instance already built, though the segment stack list object itself stays shared.
   */
  private StActionSelectionFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static StActionSelectionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    StActionSelectionFragmentArgs __result = new StActionSelectionFragmentArgs();
    // Sets the class loader before any read so that the Bundle can rebuild app classes such as
    // SimpleUser when it unparcels its contents.
    bundle.setClassLoader(StActionSelectionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("user")) {
      // Checks at runtime that SimpleUser can travel in a Bundle at all, throwing
      // UnsupportedOperationException before the value is read if the class is neither Parcelable
      // nor Serializable.
      if (!Parcelable.class.isAssignableFrom(SimpleUser.class) && !Serializable.class.isAssignableFrom(SimpleUser.class)) {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null passes containsKey and is rejected just below, so
      // both absence and null end in IllegalArgumentException.
      SimpleUser user = (SimpleUser) bundle.get("user");
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("user", user);
    } else {
      throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("segmentStack")) {
      // ArrayList implements Serializable, so this guard never throws. The list comes back with a
      // raw element type, which makes the cast unchecked.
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
    // isAddStack has no default either: a missing key throws, while a present key is read with
    // getBoolean and boxed into the map.
    if (bundle.containsKey("isAddStack")) {
      boolean isAddStack = bundle.getBoolean("isAddStack");
      __result.arguments.put("isAddStack", isAddStack);
    } else {
      throw new IllegalArgumentException("Required argument \"isAddStack\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static StActionSelectionFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Follows fromBundle for a SavedStateHandle, with the same required keys and null checks but
    // without the class loader step or the type guards.
    StActionSelectionFragmentArgs __result = new StActionSelectionFragmentArgs();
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
    if (savedStateHandle.contains("isAddStack")) {
      // The stored value is unboxed on assignment, so the key must hold a non-null Boolean.
      boolean isAddStack = savedStateHandle.get("isAddStack");
      __result.arguments.put("isAddStack", isAddStack);
    } else {
      throw new IllegalArgumentException("Required argument \"isAddStack\" is missing and does not have an android:defaultValue");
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
  public boolean getIsAddStack() {
    // Unboxes the stored Boolean; every instance made by the factories or the Builder holds this
    // key, so the cast always finds a value.
    return (boolean) arguments.get("isAddStack");
  }

  /**
   * Writes each present key under the same name that fromBundle reads, so fromBundle can read the
   * result back.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("user")) {
      SimpleUser user = (SimpleUser) arguments.get("user");
      // Parcelable is tried first when SimpleUser implements it. A null user also takes this
      // branch because casting null always succeeds, which stores null under the key.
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
      // ArrayList is not Parcelable, so a non-null stack falls through to putSerializable; only a
      // null stack would reach putParcelable.
      if (Parcelable.class.isAssignableFrom(java.util.ArrayList.class) || segmentStack == null) {
        __result.putParcelable("segmentStack", (Parcelable) Parcelable.class.cast(segmentStack));
      } else if (Serializable.class.isAssignableFrom(java.util.ArrayList.class)) {
        __result.putSerializable("segmentStack", (Serializable) Serializable.class.cast(segmentStack));
      } else {
        throw new UnsupportedOperationException(java.util.ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("isAddStack")) {
      boolean isAddStack = (boolean) arguments.get("isAddStack");
      __result.putBoolean("isAddStack", isAddStack);
    }
    return __result;
  }

  /**
   * Branches the same way as toBundle, but set() stores the value as given; the casts only check
   * the type and do not change the stored object.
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
    if (arguments.containsKey("isAddStack")) {
      boolean isAddStack = (boolean) arguments.get("isAddStack");
      __result.set("isAddStack", isAddStack);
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
    StActionSelectionFragmentArgs that = (StActionSelectionFragmentArgs) object;
    // Two instances are equal only when each key is present in both or in neither and the values
    // match. Presence is tested before values because the getters return null for an absent
    // reference key.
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
    if (arguments.containsKey("isAddStack") != that.arguments.containsKey("isAddStack")) {
      return false;
    }
    // Both sides are unboxed and compared as primitives once their presence has matched.
    if (getIsAddStack() != that.getIsAddStack()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the three values with multiplier 31 in int arithmetic that wraps on overflow. Example:
    // a user hash of 2, an empty stack (List hash 1) and true give 31*1+2=33, then 31*33+1=1024,
    // then 31*1024+1=31745.
    int result = 1;
    result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
    result = 31 * result + (getSegmentStack() != null ? getSegmentStack().hashCode() : 0);
    result = 31 * result + (getIsAddStack() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "StActionSelectionFragmentArgs{"
        + "user=" + getUser()
        + ", segmentStack=" + getSegmentStack()
        + ", isAddStack=" + getIsAddStack()
        + "}";
  }

  /**
   * Collects the arguments in its own map until build copies them into a new instance. The first
   * constructor demands all three values; the second starts from an existing instance so that only
   * some values need changing.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull SimpleUser user, @NonNull java.util.ArrayList segmentStack,
        boolean isAddStack) {
      // Null checks run in parameter order, so a null user throws before segmentStack is examined.
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("user", user);
      if (segmentStack == null) {
        throw new IllegalArgumentException("Argument \"segmentStack\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segmentStack", segmentStack);
      this.arguments.put("isAddStack", isAddStack);
    }

    public Builder(@NonNull StActionSelectionFragmentArgs original) {
      // Copies the map entries, not the values, so the copy and the original refer to the same
      // SimpleUser and ArrayList objects.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public StActionSelectionFragmentArgs build() {
      // Can be called repeatedly. Each call makes a separate instance from the map as it stands,
      // and later setter calls do not reach instances already built.
      StActionSelectionFragmentArgs result = new StActionSelectionFragmentArgs(arguments);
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
    public Builder setIsAddStack(boolean isAddStack) {
      // Replaces any earlier value for the key. A primitive cannot be null, so unlike the
      // reference setters no check is needed here.
      this.arguments.put("isAddStack", isAddStack);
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
    public boolean getIsAddStack() {
      // Unboxing cannot fail, because both constructors put this key.
      return (boolean) arguments.get("isAddStack");
    }
  }
}
