/*
 * Carries six navigation arguments (a SimpleUser, a Segment, the segmentStackNew list, a
 * SegmentDataReturnFragmentEnum value, the segmentId string and the isIdValue flag) in one map
 * keyed by argument name. Instances come from a Bundle or a SavedStateHandle through the static
 * readers, which reject any missing or null value. They can also come from the Builder, which
 * enforces the same non-null rule, while the private constructors stop other code from creating a
 * partly filled instance. The typed getters cast out of the shared map, and toBundle and
 * toSavedStateHandle write it back under the same key strings, so the readers, writers and getters
 * must agree on every key.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SimpleUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * No public method changes the map after an instance is returned; it is filled only by the static
 * readers or by copying a Builder's entries.
 */
public class StSegmentDataFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value, with the boolean stored boxed. The keys are the exact
   * strings used in Bundle and SavedStateHandle, including the capitalised
   * "SegmentDataReturnFragmentEnum", so renaming a key in one place without the others breaks
   * reading and writing.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle and fromSavedStateHandle, which fill the map themselves before
   * returning it.
   */
  private StSegmentDataFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private StSegmentDataFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries rather than keeping its map, so later setter calls on the same
    // Builder do not change an instance already built; the values themselves, such as the
    // ArrayList, are shared by reference, not copied.
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads all six arguments, each one required, in the order user, segment, segmentStackNew,
   * SegmentDataReturnFragmentEnum, segmentId, isIdValue, and throws IllegalArgumentException at
   * the first missing or null one. For example, a bundle lacking both segmentId and isIdValue
   * fails with the "segmentId" is missing message, because isIdValue is never reached.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static StSegmentDataFragmentArgs fromBundle(@NonNull Bundle bundle) {
    StSegmentDataFragmentArgs __result = new StSegmentDataFragmentArgs();
    // Set before any read so that Parcelable or Serializable values of app classes such as
    // SimpleUser and Segment can be unmarshalled; a bundle that crossed a process boundary can
    // otherwise fail to find those classes.
    bundle.setClassLoader(StSegmentDataFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("user")) {
      // A type that is neither Parcelable nor Serializable cannot be held in a Bundle, so the read
      // is refused with UnsupportedOperationException instead of a later failure.
      if (!Parcelable.class.isAssignableFrom(SimpleUser.class) && !Serializable.class.isAssignableFrom(SimpleUser.class)) {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      SimpleUser user;
      if (Parcelable.class.isAssignableFrom(SimpleUser.class) || Serializable.class.isAssignableFrom(SimpleUser.class)) {
        // bundle.get returns the value untyped; if another type was stored under "user", this cast
        // throws ClassCastException rather than IllegalArgumentException.
        user = (SimpleUser) bundle.get("user");
      } else {
        user = null;
      }
      // containsKey is also true for a key mapped explicitly to null, so presence alone does not
      // prove a value; this check covers that case.
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("user", user);
    } else {
      throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("segment")) {
      if (!Parcelable.class.isAssignableFrom(Segment.class) && !Serializable.class.isAssignableFrom(Segment.class)) {
        throw new UnsupportedOperationException(Segment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      Segment segment;
      if (Parcelable.class.isAssignableFrom(Segment.class) || Serializable.class.isAssignableFrom(Segment.class)) {
        // Same pattern as for user: class check, untyped get and cast, then the null check.
        segment = (Segment) bundle.get("segment");
      } else {
        segment = null;
      }
      if (segment == null) {
        throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segment", segment);
    } else {
      throw new IllegalArgumentException("Required argument \"segment\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("segmentStackNew")) {
      // ArrayList is Serializable, so this check passes; the element type is never checked and the
      // list is read as a raw ArrayList.
      if (!Parcelable.class.isAssignableFrom(ArrayList.class) && !Serializable.class.isAssignableFrom(ArrayList.class)) {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      ArrayList segmentStackNew;
      if (Parcelable.class.isAssignableFrom(ArrayList.class) || Serializable.class.isAssignableFrom(ArrayList.class)) {
        segmentStackNew = (ArrayList) bundle.get("segmentStackNew");
      } else {
        segmentStackNew = null;
      }
      if (segmentStackNew == null) {
        throw new IllegalArgumentException("Argument \"segmentStackNew\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segmentStackNew", segmentStackNew);
    } else {
      throw new IllegalArgumentException("Required argument \"segmentStackNew\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("SegmentDataReturnFragmentEnum")) {
      // Every enum is Serializable, so this check passes for an enum type.
      if (!Parcelable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class) && !Serializable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class)) {
        throw new UnsupportedOperationException(SegmentDataReturnFragmentEnum.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      SegmentDataReturnFragmentEnum SegmentDataReturnFragmentEnum;
      if (Parcelable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class) || Serializable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class)) {
        SegmentDataReturnFragmentEnum = (SegmentDataReturnFragmentEnum) bundle.get("SegmentDataReturnFragmentEnum");
      } else {
        SegmentDataReturnFragmentEnum = null;
      }
      if (SegmentDataReturnFragmentEnum == null) {
        throw new IllegalArgumentException("Argument \"SegmentDataReturnFragmentEnum\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("SegmentDataReturnFragmentEnum", SegmentDataReturnFragmentEnum);
    } else {
      throw new IllegalArgumentException("Required argument \"SegmentDataReturnFragmentEnum\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("segmentId")) {
      String segmentId;
      // getString returns null both for a stored null and for a value that is not a String, so
      // either case ends in the null check below.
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
      // No null check applies to a primitive; getBoolean yields false when the stored value is not
      // a Boolean.
      isIdValue = bundle.getBoolean("isIdValue");
      __result.arguments.put("isIdValue", isIdValue);
    } else {
      throw new IllegalArgumentException("Required argument \"isIdValue\" is missing and does not have an android:defaultValue");
    }
    // Reaching here means the map holds all six keys, which every getter relies on.
    return __result;
  }

  /**
   * Applies the same required and non-null rules as fromBundle, but the handle already holds live
   * objects, so there is no class loader step and no Parcelable or Serializable check; values are
   * only cast.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static StSegmentDataFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    StSegmentDataFragmentArgs __result = new StSegmentDataFragmentArgs();
    if (savedStateHandle.contains("user")) {
      SimpleUser user;
      // A value of another type under the key throws ClassCastException here rather than the
      // IllegalArgumentException used for missing or null values.
      user = (SimpleUser) savedStateHandle.get("user");
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("user", user);
    } else {
      throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("segment")) {
      Segment segment;
      segment = (Segment) savedStateHandle.get("segment");
      if (segment == null) {
        throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segment", segment);
    } else {
      throw new IllegalArgumentException("Required argument \"segment\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("segmentStackNew")) {
      ArrayList segmentStackNew;
      segmentStackNew = (ArrayList) savedStateHandle.get("segmentStackNew");
      if (segmentStackNew == null) {
        throw new IllegalArgumentException("Argument \"segmentStackNew\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segmentStackNew", segmentStackNew);
    } else {
      throw new IllegalArgumentException("Required argument \"segmentStackNew\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("SegmentDataReturnFragmentEnum")) {
      SegmentDataReturnFragmentEnum SegmentDataReturnFragmentEnum;
      SegmentDataReturnFragmentEnum = (SegmentDataReturnFragmentEnum) savedStateHandle.get("SegmentDataReturnFragmentEnum");
      if (SegmentDataReturnFragmentEnum == null) {
        throw new IllegalArgumentException("Argument \"SegmentDataReturnFragmentEnum\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("SegmentDataReturnFragmentEnum", SegmentDataReturnFragmentEnum);
    } else {
      throw new IllegalArgumentException("Required argument \"SegmentDataReturnFragmentEnum\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("segmentId")) {
      String segmentId;
      // Unlike fromBundle's getString, a non-String value here throws ClassCastException instead
      // of turning into null.
      segmentId = (String) savedStateHandle.get("segmentId");
      if (segmentId == null) {
        throw new IllegalArgumentException("Argument \"segmentId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segmentId", segmentId);
    } else {
      throw new IllegalArgumentException("Required argument \"segmentId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isIdValue")) {
      boolean isIdValue;
      // The cast from Object to boolean unboxes, so a null stored under "isIdValue" throws
      // NullPointerException rather than the IllegalArgumentException the other arguments produce.
      isIdValue = (boolean) savedStateHandle.get("isIdValue");
      __result.arguments.put("isIdValue", isIdValue);
    } else {
      throw new IllegalArgumentException("Required argument \"isIdValue\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * The getters cast straight from the map without a presence check; instances from the static
   * readers and the Builder's first constructor hold all six keys, which keeps the non-null
   * annotations true.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SimpleUser getUser() {
    return (SimpleUser) arguments.get("user");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Segment getSegment() {
    return (Segment) arguments.get("segment");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ArrayList getSegmentStackNew() {
    // Returns the stored list itself, so changes made through it show up in this instance and in
    // any Builder or instance that shares the same list.
    return (ArrayList) arguments.get("segmentStackNew");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SegmentDataReturnFragmentEnum getSegmentDataReturnFragmentEnum() {
    return (SegmentDataReturnFragmentEnum) arguments.get("SegmentDataReturnFragmentEnum");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSegmentId() {
    return (String) arguments.get("segmentId");
  }

  /**
   * Unboxes the stored Boolean; a missing key would throw NullPointerException here instead of
   * returning false.
   */
  @SuppressWarnings("unchecked")
  public boolean getIsIdValue() {
    return (boolean) arguments.get("isIdValue");
  }

  /**
   * Writes each present argument back under the key fromBundle reads. Object values choose the
   * Bundle method by type: a Parcelable type or a null value goes through putParcelable, otherwise
   * a Serializable type goes through putSerializable, and any other type throws
   * UnsupportedOperationException.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __out = new Bundle();
    if (arguments.containsKey("user")) {
      SimpleUser user = (SimpleUser) arguments.get("user");
      // A null value takes the Parcelable branch, because a null reference casts to any type.
      if (Parcelable.class.isAssignableFrom(SimpleUser.class) || user == null) {
        __out.putParcelable("user", (Parcelable) Parcelable.class.cast(user));
      } else if (Serializable.class.isAssignableFrom(SimpleUser.class)) {
        __out.putSerializable("user", (Serializable) Serializable.class.cast(user));
      } else {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segment")) {
      Segment segment = (Segment) arguments.get("segment");
      if (Parcelable.class.isAssignableFrom(Segment.class) || segment == null) {
        __out.putParcelable("segment", (Parcelable) Parcelable.class.cast(segment));
      } else if (Serializable.class.isAssignableFrom(Segment.class)) {
        __out.putSerializable("segment", (Serializable) Serializable.class.cast(segment));
      } else {
        throw new UnsupportedOperationException(Segment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segmentStackNew")) {
      ArrayList segmentStackNew = (ArrayList) arguments.get("segmentStackNew");
      // ArrayList is not Parcelable, so a non-null list always takes the putSerializable branch.
      if (Parcelable.class.isAssignableFrom(ArrayList.class) || segmentStackNew == null) {
        __out.putParcelable("segmentStackNew", (Parcelable) Parcelable.class.cast(segmentStackNew));
      } else if (Serializable.class.isAssignableFrom(ArrayList.class)) {
        __out.putSerializable("segmentStackNew", (Serializable) Serializable.class.cast(segmentStackNew));
      } else {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("SegmentDataReturnFragmentEnum")) {
      SegmentDataReturnFragmentEnum SegmentDataReturnFragmentEnum = (SegmentDataReturnFragmentEnum) arguments.get("SegmentDataReturnFragmentEnum");
      // Enum types are Serializable, so unless this enum also implements Parcelable, its value is
      // written with putSerializable.
      if (Parcelable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class) || SegmentDataReturnFragmentEnum == null) {
        __out.putParcelable("SegmentDataReturnFragmentEnum", (Parcelable) Parcelable.class.cast(SegmentDataReturnFragmentEnum));
      } else if (Serializable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class)) {
        __out.putSerializable("SegmentDataReturnFragmentEnum", (Serializable) Serializable.class.cast(SegmentDataReturnFragmentEnum));
      } else {
        throw new UnsupportedOperationException(SegmentDataReturnFragmentEnum.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segmentId")) {
      String segmentId = (String) arguments.get("segmentId");
      // Strings and booleans have typed Bundle methods, so they need no type dispatch.
      __out.putString("segmentId", segmentId);
    }
    if (arguments.containsKey("isIdValue")) {
      boolean isIdValue = (boolean) arguments.get("isIdValue");
      __out.putBoolean("isIdValue", isIdValue);
    }
    return __out;
  }

  /**
   * Mirrors toBundle but uses SavedStateHandle.set in every branch; the Parcelable and
   * Serializable casts only narrow the static type, and the same object is stored.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __out = new SavedStateHandle();
    if (arguments.containsKey("user")) {
      SimpleUser user = (SimpleUser) arguments.get("user");
      if (Parcelable.class.isAssignableFrom(SimpleUser.class) || user == null) {
        __out.set("user", (Parcelable) Parcelable.class.cast(user));
      } else if (Serializable.class.isAssignableFrom(SimpleUser.class)) {
        __out.set("user", (Serializable) Serializable.class.cast(user));
      } else {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segment")) {
      Segment segment = (Segment) arguments.get("segment");
      if (Parcelable.class.isAssignableFrom(Segment.class) || segment == null) {
        __out.set("segment", (Parcelable) Parcelable.class.cast(segment));
      } else if (Serializable.class.isAssignableFrom(Segment.class)) {
        __out.set("segment", (Serializable) Serializable.class.cast(segment));
      } else {
        throw new UnsupportedOperationException(Segment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segmentStackNew")) {
      ArrayList segmentStackNew = (ArrayList) arguments.get("segmentStackNew");
      if (Parcelable.class.isAssignableFrom(ArrayList.class) || segmentStackNew == null) {
        __out.set("segmentStackNew", (Parcelable) Parcelable.class.cast(segmentStackNew));
      } else if (Serializable.class.isAssignableFrom(ArrayList.class)) {
        __out.set("segmentStackNew", (Serializable) Serializable.class.cast(segmentStackNew));
      } else {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("SegmentDataReturnFragmentEnum")) {
      SegmentDataReturnFragmentEnum SegmentDataReturnFragmentEnum = (SegmentDataReturnFragmentEnum) arguments.get("SegmentDataReturnFragmentEnum");
      if (Parcelable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class) || SegmentDataReturnFragmentEnum == null) {
        __out.set("SegmentDataReturnFragmentEnum", (Parcelable) Parcelable.class.cast(SegmentDataReturnFragmentEnum));
      } else if (Serializable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class)) {
        __out.set("SegmentDataReturnFragmentEnum", (Serializable) Serializable.class.cast(SegmentDataReturnFragmentEnum));
      } else {
        throw new UnsupportedOperationException(SegmentDataReturnFragmentEnum.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segmentId")) {
      String segmentId = (String) arguments.get("segmentId");
      __out.set("segmentId", segmentId);
    }
    if (arguments.containsKey("isIdValue")) {
      boolean isIdValue = (boolean) arguments.get("isIdValue");
      __out.set("isIdValue", isIdValue);
    }
    return __out;
  }

  /**
   * For each argument, compares key presence first and then the value: objects use null-safe
   * equals and the boolean uses ==. The list is compared through ArrayList.equals element by
   * element, so two instances holding distinct but equal lists are equal.
   */
  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Null or an object of another class is unequal before any map access.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    StSegmentDataFragmentArgs that = (StSegmentDataFragmentArgs) object;
    if (arguments.containsKey("user") != that.arguments.containsKey("user")) {
      return false;
    }
    if (getUser() != null ? !getUser().equals(that.getUser()) : that.getUser() != null) {
      return false;
    }
    if (arguments.containsKey("segment") != that.arguments.containsKey("segment")) {
      return false;
    }
    if (getSegment() != null ? !getSegment().equals(that.getSegment()) : that.getSegment() != null) {
      return false;
    }
    if (arguments.containsKey("segmentStackNew") != that.arguments.containsKey("segmentStackNew")) {
      return false;
    }
    if (getSegmentStackNew() != null ? !getSegmentStackNew().equals(that.getSegmentStackNew()) : that.getSegmentStackNew() != null) {
      return false;
    }
    if (arguments.containsKey("SegmentDataReturnFragmentEnum") != that.arguments.containsKey("SegmentDataReturnFragmentEnum")) {
      return false;
    }
    if (getSegmentDataReturnFragmentEnum() != null ? !getSegmentDataReturnFragmentEnum().equals(that.getSegmentDataReturnFragmentEnum()) : that.getSegmentDataReturnFragmentEnum() != null) {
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
    if (getIsIdValue() != that.getIsIdValue()) {
      return false;
    }
    return true;
  }

  /**
   * Folds the same six values that equals compares, starting from 1 with multiplier 31, counting
   * null as 0 and the boolean as 1 or 0, so equal instances hash alike; int overflow wraps
   * silently. Worked case: if every object hash were 0 and isIdValue were true, the result is 31^6
   * + 1 = 887503682.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
    result = 31 * result + (getSegment() != null ? getSegment().hashCode() : 0);
    result = 31 * result + (getSegmentStackNew() != null ? getSegmentStackNew().hashCode() : 0);
    result = 31 * result + (getSegmentDataReturnFragmentEnum() != null ? getSegmentDataReturnFragmentEnum().hashCode() : 0);
    result = 31 * result + (getSegmentId() != null ? getSegmentId().hashCode() : 0);
    result = 31 * result + (getIsIdValue() ? 1 : 0);
    return result;
  }

  /**
   * Lists the arguments in field order, using each value's own toString, so the list prints its
   * elements.
   */
  @Override
  public String toString() {
    return "StSegmentDataFragmentArgs{"
        + "user=" + getUser()
        + ", segment=" + getSegment()
        + ", segmentStackNew=" + getSegmentStackNew()
        + ", SegmentDataReturnFragmentEnum=" + getSegmentDataReturnFragmentEnum()
        + ", segmentId=" + getSegmentId()
        + ", isIdValue=" + getIsIdValue()
        + "}";
  }

  /**
   * Collects the same six named values in its own map; build hands a copy of them to a new
   * instance, so the Builder can be changed and reused after building.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Checks the five object arguments for null in parameter order and throws at the first null;
     * the boolean needs no check. Because this is a constructor, no partly filled Builder escapes
     * when it throws.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull SimpleUser user, @NonNull Segment segment,
        @NonNull ArrayList segmentStackNew,
        @NonNull SegmentDataReturnFragmentEnum SegmentDataReturnFragmentEnum,
        @NonNull String segmentId, boolean isIdValue) {
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("user", user);
      if (segment == null) {
        throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segment", segment);
      if (segmentStackNew == null) {
        throw new IllegalArgumentException("Argument \"segmentStackNew\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segmentStackNew", segmentStackNew);
      if (SegmentDataReturnFragmentEnum == null) {
        throw new IllegalArgumentException("Argument \"SegmentDataReturnFragmentEnum\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("SegmentDataReturnFragmentEnum", SegmentDataReturnFragmentEnum);
      if (segmentId == null) {
        throw new IllegalArgumentException("Argument \"segmentId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segmentId", segmentId);
      this.arguments.put("isIdValue", isIdValue);
    }

    /**
     * Starts from a shallow copy of the given instance's entries, so setters called afterwards
     * leave that instance unchanged.
     */
    public Builder(@NonNull StSegmentDataFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Each call makes a new instance with its own copy of the current entries.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public StSegmentDataFragmentArgs build() {
      StSegmentDataFragmentArgs result = new StSegmentDataFragmentArgs(arguments);
      return result;
    }

    /**
     * Each setter replaces the value under its key, rejects null with IllegalArgumentException,
     * and returns this so calls can be chained.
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
    public Builder setSegment(@NonNull Segment segment) {
      if (segment == null) {
        throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segment", segment);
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
    public Builder setSegmentDataReturnFragmentEnum(
        @NonNull SegmentDataReturnFragmentEnum SegmentDataReturnFragmentEnum) {
      if (SegmentDataReturnFragmentEnum == null) {
        throw new IllegalArgumentException("Argument \"SegmentDataReturnFragmentEnum\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("SegmentDataReturnFragmentEnum", SegmentDataReturnFragmentEnum);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSegmentId(@NonNull String segmentId) {
      if (segmentId == null) {
        throw new IllegalArgumentException("Argument \"segmentId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segmentId", segmentId);
      return this;
    }

    /**
     * A primitive cannot be null, so no check is needed; the value is boxed when stored.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsIdValue(boolean isIdValue) {
      this.arguments.put("isIdValue", isIdValue);
      return this;
    }

    /**
     * The Builder getters read back its current values with the same unchecked casts as the
     * instance getters; the first constructor sets all six keys.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public SimpleUser getUser() {
      return (SimpleUser) arguments.get("user");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Segment getSegment() {
      return (Segment) arguments.get("segment");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArrayList getSegmentStackNew() {
      return (ArrayList) arguments.get("segmentStackNew");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SegmentDataReturnFragmentEnum getSegmentDataReturnFragmentEnum() {
      return (SegmentDataReturnFragmentEnum) arguments.get("SegmentDataReturnFragmentEnum");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSegmentId() {
      return (String) arguments.get("segmentId");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsIdValue() {
      return (boolean) arguments.get("isIdValue");
    }
  }
}
