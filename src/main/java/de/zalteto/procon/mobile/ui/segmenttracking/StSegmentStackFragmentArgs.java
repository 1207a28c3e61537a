/*
 * Carries the four navigation arguments of a segment-stack screen (a SimpleUser, an untyped
 * ArrayList and two booleans) in a string-keyed map, and converts them to and from Bundle and
 * SavedStateHandle. The static factories read from either container, require all four keys and
 * reject null object values, so every instance they return holds all four entries. Builder gives
 * the same guarantee when arguments are created in code, and build hands its map to the private
 * copying constructor. The getters, equals, hashCode and toString all read that map, and the
 * boolean getters unbox their entry, so they rely on each key being present.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import de.zalteto.procon.mobile.room.entity.SimpleUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class StSegmentStackFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value, with the keys "user", "segmentStackNew", "isEdit" and
   * "isStackNew"; booleans are stored boxed.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the static factories, which fill the map before returning or throw.
   */
  private StSegmentStackFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private StSegmentStackFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static StSegmentStackFragmentArgs fromBundle(@NonNull Bundle bundle) {
    StSegmentStackFragmentArgs __result = new StSegmentStackFragmentArgs();
    // Bundle.get may unparcel the stored values, which needs a class loader that can find app
    // classes such as SimpleUser.
    bundle.setClassLoader(StSegmentStackFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("user")) {
      // Runtime check on the declared class, not on the value: it throws when SimpleUser is
      // neither Parcelable nor Serializable.
      if (!Parcelable.class.isAssignableFrom(SimpleUser.class) && !Serializable.class.isAssignableFrom(SimpleUser.class)) {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      SimpleUser user = (SimpleUser)bundle.get("user");
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("user", user);
    } else {
      throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("segmentStackNew")) {
      // ArrayList implements Serializable, so this check passes.
      if (!Parcelable.class.isAssignableFrom(ArrayList.class) && !Serializable.class.isAssignableFrom(ArrayList.class)) {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // The cast is unchecked for element types; the list's contents are not inspected.
      ArrayList segmentStackNew = (ArrayList)bundle.get("segmentStackNew");
      if (segmentStackNew == null) {
        throw new IllegalArgumentException("Argument \"segmentStackNew\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segmentStackNew", segmentStackNew);
    } else {
      throw new IllegalArgumentException("Required argument \"segmentStackNew\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isEdit")) {
      // containsKey was checked first, so the false default of getBoolean is never what gets
      // stored.
      boolean isEdit = bundle.getBoolean("isEdit");
      __result.arguments.put("isEdit", isEdit);
    } else {
      throw new IllegalArgumentException("Required argument \"isEdit\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isStackNew")) {
      boolean isStackNew = bundle.getBoolean("isStackNew");
      __result.arguments.put("isStackNew", isStackNew);
    } else {
      throw new IllegalArgumentException("Required argument \"isStackNew\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Same order and null rules as fromBundle, but without the class-level Parcelable/Serializable
   * checks and without setting a class loader.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static StSegmentStackFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    StSegmentStackFragmentArgs __result = new StSegmentStackFragmentArgs();
    if (savedStateHandle.contains("user")) {
      SimpleUser user = savedStateHandle.get("user");
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("user", user);
    } else {
      throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("segmentStackNew")) {
      ArrayList segmentStackNew = savedStateHandle.get("segmentStackNew");
      if (segmentStackNew == null) {
        throw new IllegalArgumentException("Argument \"segmentStackNew\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segmentStackNew", segmentStackNew);
    } else {
      throw new IllegalArgumentException("Required argument \"segmentStackNew\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isEdit")) {
      // The value is unboxed into a primitive, so the entry must hold a Boolean.
      boolean isEdit = savedStateHandle.get("isEdit");
      __result.arguments.put("isEdit", isEdit);
    } else {
      throw new IllegalArgumentException("Required argument \"isEdit\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isStackNew")) {
      boolean isStackNew = savedStateHandle.get("isStackNew");
      __result.arguments.put("isStackNew", isStackNew);
    } else {
      throw new IllegalArgumentException("Required argument \"isStackNew\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Non-null for instances from the factories or the Builder, since both reject a null user.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SimpleUser getUser() {
    return (SimpleUser) arguments.get("user");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ArrayList getSegmentStackNew() {
    return (ArrayList) arguments.get("segmentStackNew");
  }

  /**
   * Unboxes the stored Boolean; a missing isEdit entry would raise NullPointerException here,
   * which the factories and Builder prevent by always storing the key.
   */
  @SuppressWarnings({"unchecked", "GrazieInspection"})
  public boolean getIsEdit() {
    return (boolean) arguments.get("isEdit");
  }

  @SuppressWarnings({"unchecked", "GrazieInspection"})
  public boolean getIsStackNew() {
    return (boolean) arguments.get("isStackNew");
  }

  /**
   * Writes only the keys present in the map, preferring putParcelable when the declared class is
   * Parcelable and otherwise putSerializable; fromBundle reads back either form because it uses
   * the generic Bundle.get.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("user")) {
      SimpleUser user = (SimpleUser) arguments.get("user");
      // A null user also takes this branch, since Parcelable.class.cast(null) returns null and
      // null is stored under the key.
      if (Parcelable.class.isAssignableFrom(SimpleUser.class) || user == null) {
        __result.putParcelable("user", Parcelable.class.cast(user));
      } else if (Serializable.class.isAssignableFrom(SimpleUser.class)) {
        __result.putSerializable("user", Serializable.class.cast(user));
      } else {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segmentStackNew")) {
      ArrayList segmentStackNew = (ArrayList) arguments.get("segmentStackNew");
      // ArrayList is not Parcelable, so a non-null list reaches the putSerializable branch below.
      if (Parcelable.class.isAssignableFrom(ArrayList.class) || segmentStackNew == null) {
        __result.putParcelable("segmentStackNew", Parcelable.class.cast(segmentStackNew));
      } else if (Serializable.class.isAssignableFrom(ArrayList.class)) {
        __result.putSerializable("segmentStackNew", Serializable.class.cast(segmentStackNew));
      } else {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("isEdit")) {
      boolean isEdit = (boolean) arguments.get("isEdit");
      __result.putBoolean("isEdit", isEdit);
    }
    if (arguments.containsKey("isStackNew")) {
      boolean isStackNew = (boolean) arguments.get("isStackNew");
      __result.putBoolean("isStackNew", isStackNew);
    }
    return __result;
  }

  /**
   * Mirrors toBundle using SavedStateHandle.set; the casts only choose the static type passed, and
   * the stored object is the same reference.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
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
    if (arguments.containsKey("segmentStackNew")) {
      ArrayList segmentStackNew = (ArrayList) arguments.get("segmentStackNew");
      if (Parcelable.class.isAssignableFrom(ArrayList.class) || segmentStackNew == null) {
        __result.set("segmentStackNew", Parcelable.class.cast(segmentStackNew));
      } else if (Serializable.class.isAssignableFrom(ArrayList.class)) {
        __result.set("segmentStackNew", Serializable.class.cast(segmentStackNew));
      } else {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("isEdit")) {
      boolean isEdit = (boolean) arguments.get("isEdit");
      __result.set("isEdit", isEdit);
    }
    if (arguments.containsKey("isStackNew")) {
      boolean isStackNew = (boolean) arguments.get("isStackNew");
      __result.set("isStackNew", isStackNew);
    }
    return __result;
  }

  /**
   * Compares the four arguments in order, first checking that both sides have or both lack each
   * key, then comparing values; user and list use equals, so two lists with equal elements in the
   * same order match.
   */
  @Override
  @SuppressWarnings("GrazieInspection")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    StSegmentStackFragmentArgs that = (StSegmentStackFragmentArgs) object;
    if (arguments.containsKey("user") != that.arguments.containsKey("user")) {
      return false;
    }
    if (getUser() != null ? !getUser().equals(that.getUser()) : that.getUser() != null) {
      return false;
    }
    if (arguments.containsKey("segmentStackNew") != that.arguments.containsKey("segmentStackNew")) {
      return false;
    }
    if (getSegmentStackNew() != null ? !getSegmentStackNew().equals(that.getSegmentStackNew()) : that.getSegmentStackNew() != null) {
      return false;
    }
    if (arguments.containsKey("isEdit") != that.arguments.containsKey("isEdit")) {
      return false;
    }
    if (getIsEdit() != that.getIsEdit()) {
      return false;
    }
    if (arguments.containsKey("isStackNew") != that.arguments.containsKey("isStackNew")) {
      return false;
    }
    return getIsStackNew() == that.getIsStackNew();
  }

  /**
   * Folds the four values with multiplier 31 starting from 1, counting null as 0 and booleans as 1
   * or 0; e.g. user hash u, list hash s, isEdit true and isStackNew false give
   * 31*(31*(31*(31+u)+s)+1).
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
    result = 31 * result + (getSegmentStackNew() != null ? getSegmentStackNew().hashCode() : 0);
    result = 31 * result + (getIsEdit() ? 1 : 0);
    result = 31 * result + (getIsStackNew() ? 1 : 0);
    return result;
  }

  /**
   * Built from the getters, so it needs all four entries present.
   */
  @Override
  public String toString() {
    return "StSegmentStackFragmentArgs{"
        + "user=" + getUser()
        + ", segmentStackNew=" + getSegmentStackNew()
        + ", isEdit=" + getIsEdit()
        + ", isStackNew=" + getIsStackNew()
        + "}";
  }

  /**
   * Mutable holder for creating or altering arguments; build does no further validation, so the
   * non-null guarantees come from the constructors and setters.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Requires all four values up front, so a Builder made here always yields an instance with
     * every key; a null user or list throws IllegalArgumentException and no Builder is returned.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull SimpleUser user, @NonNull ArrayList segmentStackNew, boolean isEdit,
        boolean isStackNew) {
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("user", user);
      if (segmentStackNew == null) {
        throw new IllegalArgumentException("Argument \"segmentStackNew\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segmentStackNew", segmentStackNew);
      this.arguments.put("isEdit", isEdit);
      this.arguments.put("isStackNew", isStackNew);
    }

    /**
     * Copies the entries of an existing instance, so setters here leave the original untouched
     * while sharing its user and list objects.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull StSegmentStackFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Each call produces a new instance holding a snapshot of the current map, so one Builder can
     * produce several differing results.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public StSegmentStackFragmentArgs build() {
      StSegmentStackFragmentArgs result = new StSegmentStackFragmentArgs(arguments);
      return result;
    }

    /**
     * Rejects null at run time too, since the annotation alone is not enforced; returns this for
     * chaining.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setUser(@NonNull SimpleUser user) {
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("user", user);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSegmentStackNew(@NonNull ArrayList segmentStackNew) {
      if (segmentStackNew == null) {
        throw new IllegalArgumentException("Argument \"segmentStackNew\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segmentStackNew", segmentStackNew);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsEdit(boolean isEdit) {
      this.arguments.put("isEdit", isEdit);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsStackNew(boolean isStackNew) {
      this.arguments.put("isStackNew", isStackNew);
      return this;
    }

    /**
     * Reads the Builder's own map, so it reflects setter calls made since construction.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public SimpleUser getUser() {
      return (SimpleUser) arguments.get("user");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArrayList getSegmentStackNew() {
      return (ArrayList) arguments.get("segmentStackNew");
    }

    @SuppressWarnings({"unchecked", "GrazieInspection"})
    public boolean getIsEdit() {
      return (boolean) arguments.get("isEdit");
    }

    @SuppressWarnings({"unchecked", "GrazieInspection"})
    public boolean getIsStackNew() {
      return (boolean) arguments.get("isStackNew");
    }
  }
}
