/*
 * Holds the seven navigation arguments of a segment image screen (a user, two raw lists, a
 * segment, an enum-typed value, an id string and a flag) in one raw HashMap keyed by argument
 * name, and converts them to and from a Bundle or a SavedStateHandle. The static fromBundle and
 * fromSavedStateHandle read every key in a fixed order and throw IllegalArgumentException at the
 * first one that is absent or null, so any instance they return holds all seven. The nested
 * Builder keeps the same rule through its constructor and setters, and build copies its map into a
 * new instance. Getters cast map entries back to their types, and equals, hashCode and toString
 * all read through those getters.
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
 * Implements the Navigation NavArgs interface. The map is private and is written only in the
 * constructors and the two static readers, so an instance does not change after it is returned.
 */
public class StSegmentImageFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value, with the flag stored boxed as a Boolean. The key strings
   * are the same literals used for the Bundle and SavedStateHandle, so renaming an argument means
   * changing its key in every method here and in Builder.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Called only by the two static readers, which fill the map key by key before returning it.
   */
  private StSegmentImageFragmentArgs() {
  }

  /**
   * Called by Builder.build. putAll copies the entries into this object's own map, so later setter
   * calls on the builder leave this instance unchanged, although the list, user and segment
   * objects are shared references.
   */
  private StSegmentImageFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads the arguments in this order: user, imageFileNames, segment, segmentStackNew,
   * SegmentDataReturnFragmentEnum, segmentId, isIdValue. The first one that is missing or null
   * throws, and the partly filled result is dropped, so callers never receive an instance with
   * gaps. Extra keys in the bundle are ignored.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static StSegmentImageFragmentArgs fromBundle(@NonNull Bundle bundle) {
    StSegmentImageFragmentArgs __result = new StSegmentImageFragmentArgs();
    // Setting the class loader before any get lets the Bundle unparcel application classes such as
    // SimpleUser and Segment; with the default loader, reading those values can fail with a
    // class-not-found error.
    bundle.setClassLoader(StSegmentImageFragmentArgs.class.getClassLoader());
    // Each object argument follows the same pattern: a missing key, a null value, or a class that
    // is neither Parcelable nor Serializable throws, and the first failure ends the read.
    if (bundle.containsKey("user")) {
      // This test looks only at the class, not the value, so for a given SimpleUser class it
      // either passes on every call or throws on every call.
      if (!Parcelable.class.isAssignableFrom(SimpleUser.class) && !Serializable.class.isAssignableFrom(SimpleUser.class)) {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      @SuppressWarnings("unchecked")
      SimpleUser user = (SimpleUser) bundle.get("user");
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("user", user);
    } else {
      throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("imageFileNames")) {
      // ArrayList implements Serializable, so this check passes on every call.
      if (!Parcelable.class.isAssignableFrom(ArrayList.class) && !Serializable.class.isAssignableFrom(ArrayList.class)) {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      @SuppressWarnings("unchecked")
      ArrayList imageFileNames = (ArrayList) bundle.get("imageFileNames");
      if (imageFileNames == null) {
        throw new IllegalArgumentException("Argument \"imageFileNames\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("imageFileNames", imageFileNames);
    } else {
      throw new IllegalArgumentException("Required argument \"imageFileNames\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("segment")) {
      if (!Parcelable.class.isAssignableFrom(Segment.class) && !Serializable.class.isAssignableFrom(Segment.class)) {
        throw new UnsupportedOperationException(Segment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      @SuppressWarnings("unchecked")
      Segment segment = (Segment) bundle.get("segment");
      if (segment == null) {
        throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segment", segment);
    } else {
      throw new IllegalArgumentException("Required argument \"segment\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("segmentStackNew")) {
      if (!Parcelable.class.isAssignableFrom(ArrayList.class) && !Serializable.class.isAssignableFrom(ArrayList.class)) {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      @SuppressWarnings("unchecked")
      ArrayList segmentStackNew = (ArrayList) bundle.get("segmentStackNew");
      if (segmentStackNew == null) {
        throw new IllegalArgumentException("Argument \"segmentStackNew\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segmentStackNew", segmentStackNew);
    } else {
      throw new IllegalArgumentException("Required argument \"segmentStackNew\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("SegmentDataReturnFragmentEnum")) {
      if (!Parcelable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class) && !Serializable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class)) {
        throw new UnsupportedOperationException(SegmentDataReturnFragmentEnum.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      @SuppressWarnings("unchecked")
      SegmentDataReturnFragmentEnum SegmentDataReturnFragmentEnum = (SegmentDataReturnFragmentEnum) bundle.get("SegmentDataReturnFragmentEnum");
      if (SegmentDataReturnFragmentEnum == null) {
        throw new IllegalArgumentException("Argument \"SegmentDataReturnFragmentEnum\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("SegmentDataReturnFragmentEnum", SegmentDataReturnFragmentEnum);
    } else {
      throw new IllegalArgumentException("Required argument \"SegmentDataReturnFragmentEnum\" is missing and does not have an android:defaultValue");
    }
    // segmentId and isIdValue skip the class check because they are read through typed Bundle
    // accessors.
    if (bundle.containsKey("segmentId")) {
      String segmentId;
      // getString returns null both for a stored null and for a key that maps to a non-String
      // value, so both cases end in the null check below.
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
      // getBoolean returns false when the stored value is not a Boolean, so a mistyped flag reads
      // as false instead of throwing. There is no null check because a primitive cannot be null.
      isIdValue = bundle.getBoolean("isIdValue");
      __result.arguments.put("isIdValue", isIdValue);
    } else {
      throw new IllegalArgumentException("Required argument \"isIdValue\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static StSegmentImageFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Uses the same keys, order and messages as fromBundle, but without the class loader setup or
    // the Parcelable/Serializable checks, because SavedStateHandle.get hands back the stored
    // objects directly.
    StSegmentImageFragmentArgs __result = new StSegmentImageFragmentArgs();
    if (savedStateHandle.contains("user")) {
      SimpleUser user;
      // get is generic, so the assignment casts implicitly; a value of the wrong type fails here
      // with ClassCastException.
      user = savedStateHandle.get("user");
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("user", user);
    } else {
      throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("imageFileNames")) {
      ArrayList imageFileNames;
      imageFileNames = savedStateHandle.get("imageFileNames");
      if (imageFileNames == null) {
        throw new IllegalArgumentException("Argument \"imageFileNames\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("imageFileNames", imageFileNames);
    } else {
      throw new IllegalArgumentException("Required argument \"imageFileNames\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("segment")) {
      Segment segment;
      segment = savedStateHandle.get("segment");
      if (segment == null) {
        throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segment", segment);
    } else {
      throw new IllegalArgumentException("Required argument \"segment\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("segmentStackNew")) {
      ArrayList segmentStackNew;
      segmentStackNew = savedStateHandle.get("segmentStackNew");
      if (segmentStackNew == null) {
        throw new IllegalArgumentException("Argument \"segmentStackNew\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("segmentStackNew", segmentStackNew);
    } else {
      throw new IllegalArgumentException("Required argument \"segmentStackNew\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("SegmentDataReturnFragmentEnum")) {
      SegmentDataReturnFragmentEnum SegmentDataReturnFragmentEnum;
      SegmentDataReturnFragmentEnum = savedStateHandle.get("SegmentDataReturnFragmentEnum");
      if (SegmentDataReturnFragmentEnum == null) {
        throw new IllegalArgumentException("Argument \"SegmentDataReturnFragmentEnum\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("SegmentDataReturnFragmentEnum", SegmentDataReturnFragmentEnum);
    } else {
      throw new IllegalArgumentException("Required argument \"SegmentDataReturnFragmentEnum\" is missing and does not have an android:defaultValue");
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
      // Assigning to a primitive unboxes the result. A key present with a null value therefore
      // throws NullPointerException instead of the IllegalArgumentException used for the other
      // arguments, and a non-Boolean value throws ClassCastException.
      isIdValue = savedStateHandle.get("isIdValue");
      __result.arguments.put("isIdValue", isIdValue);
    } else {
      throw new IllegalArgumentException("Required argument \"isIdValue\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SimpleUser getUser() {
    // Casts the stored value back. It is non-null for instances from the static readers or
    // Builder, which all reject null.
    return (SimpleUser) arguments.get("user");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ArrayList getImageFileNames() {
    return (ArrayList) arguments.get("imageFileNames");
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
    // Unboxes the stored Boolean. Every creation path stores this key, so there is a value to
    // unbox.
    return (boolean) arguments.get("isIdValue");
  }

  /**
   * Writes each argument present in the map back under the same key, so fromBundle can read the
   * result. A missing key is skipped rather than written as null.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("user")) {
      SimpleUser user = (SimpleUser) arguments.get("user");
      // Parcelable is tried first. The null test sends a null value down the Parcelable branch,
      // where Parcelable.class.cast(null) returns null, so putParcelable stores a null entry. A
      // class that is Serializable but not Parcelable falls through to putSerializable.
      if (Parcelable.class.isAssignableFrom(SimpleUser.class) || user == null) {
        __result.putParcelable("user", Parcelable.class.cast(user));
      } else if (Serializable.class.isAssignableFrom(SimpleUser.class)) {
        __result.putSerializable("user", Serializable.class.cast(user));
      } else {
        throw new UnsupportedOperationException(SimpleUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("imageFileNames")) {
      ArrayList imageFileNames = (ArrayList) arguments.get("imageFileNames");
      // ArrayList is not Parcelable, so a non-null list takes the Serializable branch and is
      // stored with putSerializable.
      if (Parcelable.class.isAssignableFrom(ArrayList.class) || imageFileNames == null) {
        __result.putParcelable("imageFileNames", Parcelable.class.cast(imageFileNames));
      } else if (Serializable.class.isAssignableFrom(ArrayList.class)) {
        __result.putSerializable("imageFileNames", Serializable.class.cast(imageFileNames));
      } else {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segment")) {
      Segment segment = (Segment) arguments.get("segment");
      if (Parcelable.class.isAssignableFrom(Segment.class) || segment == null) {
        __result.putParcelable("segment", Parcelable.class.cast(segment));
      } else if (Serializable.class.isAssignableFrom(Segment.class)) {
        __result.putSerializable("segment", Serializable.class.cast(segment));
      } else {
        throw new UnsupportedOperationException(Segment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segmentStackNew")) {
      ArrayList segmentStackNew = (ArrayList) arguments.get("segmentStackNew");
      if (Parcelable.class.isAssignableFrom(ArrayList.class) || segmentStackNew == null) {
        __result.putParcelable("segmentStackNew", Parcelable.class.cast(segmentStackNew));
      } else if (Serializable.class.isAssignableFrom(ArrayList.class)) {
        __result.putSerializable("segmentStackNew", Serializable.class.cast(segmentStackNew));
      } else {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("SegmentDataReturnFragmentEnum")) {
      SegmentDataReturnFragmentEnum SegmentDataReturnFragmentEnum = (SegmentDataReturnFragmentEnum) arguments.get("SegmentDataReturnFragmentEnum");
      // Whether this value goes through putParcelable or putSerializable depends only on which of
      // the two interfaces its class implements.
      if (Parcelable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class) || SegmentDataReturnFragmentEnum == null) {
        __result.putParcelable("SegmentDataReturnFragmentEnum", Parcelable.class.cast(SegmentDataReturnFragmentEnum));
      } else if (Serializable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class)) {
        __result.putSerializable("SegmentDataReturnFragmentEnum", Serializable.class.cast(SegmentDataReturnFragmentEnum));
      } else {
        throw new UnsupportedOperationException(SegmentDataReturnFragmentEnum.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segmentId")) {
      String segmentId;
      segmentId = (String) arguments.get("segmentId");
      // The String and the flag use their typed putters, so they need no interface check.
      __result.putString("segmentId", segmentId);
    }
    if (arguments.containsKey("isIdValue")) {
      boolean isIdValue;
      isIdValue = (boolean) arguments.get("isIdValue");
      __result.putBoolean("isIdValue", isIdValue);
    }
    return __result;
  }

  /**
   * Follows the same branching as toBundle, but every branch calls set with the value itself. The
   * casts only check the type, and a class that is neither Parcelable nor Serializable throws
   * UnsupportedOperationException, discarding the handle being built.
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
    if (arguments.containsKey("imageFileNames")) {
      ArrayList imageFileNames = (ArrayList) arguments.get("imageFileNames");
      if (Parcelable.class.isAssignableFrom(ArrayList.class) || imageFileNames == null) {
        __result.set("imageFileNames", Parcelable.class.cast(imageFileNames));
      } else if (Serializable.class.isAssignableFrom(ArrayList.class)) {
        __result.set("imageFileNames", Serializable.class.cast(imageFileNames));
      } else {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segment")) {
      Segment segment = (Segment) arguments.get("segment");
      if (Parcelable.class.isAssignableFrom(Segment.class) || segment == null) {
        __result.set("segment", Parcelable.class.cast(segment));
      } else if (Serializable.class.isAssignableFrom(Segment.class)) {
        __result.set("segment", Serializable.class.cast(segment));
      } else {
        throw new UnsupportedOperationException(Segment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    if (arguments.containsKey("SegmentDataReturnFragmentEnum")) {
      SegmentDataReturnFragmentEnum SegmentDataReturnFragmentEnum = (SegmentDataReturnFragmentEnum) arguments.get("SegmentDataReturnFragmentEnum");
      if (Parcelable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class) || SegmentDataReturnFragmentEnum == null) {
        __result.set("SegmentDataReturnFragmentEnum", Parcelable.class.cast(SegmentDataReturnFragmentEnum));
      } else if (Serializable.class.isAssignableFrom(SegmentDataReturnFragmentEnum.class)) {
        __result.set("SegmentDataReturnFragmentEnum", Serializable.class.cast(SegmentDataReturnFragmentEnum));
      } else {
        throw new UnsupportedOperationException(SegmentDataReturnFragmentEnum.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("segmentId")) {
      String segmentId;
      segmentId = (String) arguments.get("segmentId");
      __result.set("segmentId", segmentId);
    }
    if (arguments.containsKey("isIdValue")) {
      boolean isIdValue;
      isIdValue = (boolean) arguments.get("isIdValue");
      __result.set("isIdValue", isIdValue);
    }
    return __result;
  }

  /**
   * Two instances are equal when each argument is present in both or in neither and each pair of
   * values is equal by equals. Lists compare element by element through ArrayList.equals, so
   * distinct lists with the same contents match.
   */
  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Compares exact classes, so an instance never equals an object of another class, including a
    // subclass.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    StSegmentImageFragmentArgs that = (StSegmentImageFragmentArgs) object;
    // The presence checks only matter for maps that lack a key. Instances created through this
    // class always carry all seven keys, so in practice the value comparisons decide the result.
    if (arguments.containsKey("user") != that.arguments.containsKey("user")) {
      return false;
    }
    if (getUser() != null ? !getUser().equals(that.getUser()) : that.getUser() != null) {
      return false;
    }
    if (arguments.containsKey("imageFileNames") != that.arguments.containsKey("imageFileNames")) {
      return false;
    }
    if (getImageFileNames() != null ? !getImageFileNames().equals(that.getImageFileNames()) : that.getImageFileNames() != null) {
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
    // Relies on both maps holding isIdValue, which every creation path ensures; unboxing an absent
    // entry would throw NullPointerException.
    if (getIsIdValue() != that.getIsIdValue()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the same seven values, in the same order as equals, with the usual 31 multiplier, so
    // equal instances hash alike. Arithmetic wraps on int overflow. For example, if the six object
    // hashes were all 0 and the flag were true, result is 31^6 = 887503681 after six steps, then
    // 31*887503681 + 1 = 27512614112, which wraps to 1742810336.
    int result = 1;
    result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
    result = 31 * result + (getImageFileNames() != null ? getImageFileNames().hashCode() : 0);
    result = 31 * result + (getSegment() != null ? getSegment().hashCode() : 0);
    result = 31 * result + (getSegmentStackNew() != null ? getSegmentStackNew().hashCode() : 0);
    result = 31 * result + (getSegmentDataReturnFragmentEnum() != null ? getSegmentDataReturnFragmentEnum().hashCode() : 0);
    result = 31 * result + (getSegmentId() != null ? getSegmentId().hashCode() : 0);
    // true contributes 1 and false contributes 0.
    result = 31 * result + (getIsIdValue() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists print through ArrayList.toString as bracketed, comma-separated elements; the other
    // values use their own toString.
    return "StSegmentImageFragmentArgs{"
        + "user=" + getUser()
        + ", imageFileNames=" + getImageFileNames()
        + ", segment=" + getSegment()
        + ", segmentStackNew=" + getSegmentStackNew()
        + ", SegmentDataReturnFragmentEnum=" + getSegmentDataReturnFragmentEnum()
        + ", segmentId=" + getSegmentId()
        + ", isIdValue=" + getIsIdValue()
        + "}";
  }

  /**
   * Collects the same seven arguments in its own map, either all at once through the first
   * constructor or copied from an existing instance. Setters then replace single values before
   * build copies the map into a new instance.
   */
  public static final class Builder {
    /**
     * Kept separate from any built instance's map. Because build copies it, one builder can
     * produce several instances, each fixed at the time it was built.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SimpleUser user, @NonNull ArrayList imageFileNames,
        @NonNull Segment segment, @NonNull ArrayList segmentStackNew,
        @NonNull SegmentDataReturnFragmentEnum SegmentDataReturnFragmentEnum,
        @NonNull String segmentId, boolean isIdValue) {
      // Null checks run in parameter order and the first null throws, so a builder is never
      // created with an argument missing.
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("user", user);
      if (imageFileNames == null) {
        throw new IllegalArgumentException("Argument \"imageFileNames\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageFileNames", imageFileNames);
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
      // The flag is a primitive and needs no null check; it is boxed into the map.
      this.arguments.put("isIdValue", isIdValue);
    }

    public Builder(@NonNull StSegmentImageFragmentArgs original) {
      // Copies the entries, not the values. The new builder and the original share the same list,
      // user and segment objects, so a change to a list's contents is visible through both.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public StSegmentImageFragmentArgs build() {
      // The private constructor copies the map, so setters called after build do not reach the
      // returned instance.
      StSegmentImageFragmentArgs result = new StSegmentImageFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setUser(@NonNull SimpleUser user) {
      // Rejects null the same way the constructor does, so the no-missing-argument rule holds
      // across edits. It returns this, so calls such as setSegmentId("a").setIsIdValue(true) can
      // be chained.
      if (user == null) {
        throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("user", user);
      return this;
    }

    @NonNull
    public Builder setImageFileNames(@NonNull ArrayList imageFileNames) {
      if (imageFileNames == null) {
        throw new IllegalArgumentException("Argument \"imageFileNames\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageFileNames", imageFileNames);
      return this;
    }

    @NonNull
    public Builder setSegment(@NonNull Segment segment) {
      if (segment == null) {
        throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segment", segment);
      return this;
    }

    @NonNull
    public Builder setSegmentStackNew(@NonNull ArrayList segmentStackNew) {
      if (segmentStackNew == null) {
        throw new IllegalArgumentException("Argument \"segmentStackNew\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("segmentStackNew", segmentStackNew);
      return this;
    }

    @NonNull
    public Builder setSegmentDataReturnFragmentEnum(@NonNull SegmentDataReturnFragmentEnum SegmentDataReturnFragmentEnum) {
      if (SegmentDataReturnFragmentEnum == null) {
        throw new IllegalArgumentException("Argument \"SegmentDataReturnFragmentEnum\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("SegmentDataReturnFragmentEnum", SegmentDataReturnFragmentEnum);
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
      // Overwrites any earlier flag value; a primitive needs no null check.
      this.arguments.put("isIdValue", isIdValue);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SimpleUser getUser() {
      // Builder getters read the pending map, so they reflect any setter calls made since
      // construction.
      return (SimpleUser) arguments.get("user");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArrayList getImageFileNames() {
      return (ArrayList) arguments.get("imageFileNames");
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
      // Unboxes the stored flag. Both constructors store this key, so a value is present.
      return (boolean) arguments.get("isIdValue");
    }
  }
}
