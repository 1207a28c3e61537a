/*
 * Holds the four required arguments of a navigation destination in one map keyed by argument name:
 * a RingDamageWithCode, a boxed ring number, a ring type string and an int fragment id. Instances
 * come from three places: fromBundle or fromSavedStateHandle when incoming arguments are read, and
 * the nested Builder when a caller prepares them. Each of these fills all four keys or throws
 * IllegalArgumentException, so every instance holds every key. toBundle and toSavedStateHandle
 * write the same keys back out, and equals, hashCode and toString read through the typed getters.
 * The key strings must match across all these methods, because a key spelled differently in one
 * place is simply not found in another.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;

import java.io.Serializable;
import java.util.HashMap;

public class RingDamageAddDamageFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value. The getters cast on the way out, so a value of the wrong
   * type would surface only as a ClassCastException when it is read.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle and fromSavedStateHandle, which fill the map themselves.
   */
  private RingDamageAddDamageFragmentArgs() {
  }

  /**
   * Used only by Builder.build. putAll copies the mappings into this instance's own map, so later
   * Builder setters do not change an instance already built, though the value objects themselves
   * are shared.
   */
  private RingDamageAddDamageFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static RingDamageAddDamageFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RingDamageAddDamageFragmentArgs __result = new RingDamageAddDamageFragmentArgs();
    // The Bundle needs the app's class loader to rebuild app classes such as RingDamageWithCode
    // when it unparcels its contents.
    bundle.setClassLoader(RingDamageAddDamageFragmentArgs.class.getClassLoader());
    // Keys are checked in a fixed order and the first missing or null one throws, so a Bundle
    // lacking several arguments reports only the earliest of them.
    if (bundle.containsKey("currentRingDamage")) {
      RingDamageWithCode currentRingDamage;
      // This test looks only at the declared type. The value is then read with a plain get and
      // cast, so a value of another type stored under this key throws ClassCastException here.
      if (Parcelable.class.isAssignableFrom(RingDamageWithCode.class) || Serializable.class.isAssignableFrom(RingDamageWithCode.class)) {
        currentRingDamage = (RingDamageWithCode) bundle.get("currentRingDamage");
      } else {
        throw new UnsupportedOperationException(RingDamageWithCode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (currentRingDamage == null) {
        throw new IllegalArgumentException("Argument \"currentRingDamage\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("currentRingDamage", currentRingDamage);
    } else {
      throw new IllegalArgumentException("Required argument \"currentRingDamage\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("ring")) {
      Integer ring;
      // Integer is Serializable, so this branch is always taken and the else arm cannot run.
      if (Parcelable.class.isAssignableFrom(Integer.class) || Serializable.class.isAssignableFrom(Integer.class)) {
        ring = (Integer) bundle.get("ring");
      } else {
        throw new UnsupportedOperationException(Integer.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (ring == null) {
        throw new IllegalArgumentException("Argument \"ring\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ring", ring);
    } else {
      throw new IllegalArgumentException("Required argument \"ring\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("ringType")) {
      String ringType;
      // getString returns null both for a missing key and for a key holding a non-String value,
      // and only that null is rejected below.
      ringType = bundle.getString("ringType");
      if (ringType == null) {
        throw new IllegalArgumentException("Argument \"ringType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ringType", ringType);
    } else {
      throw new IllegalArgumentException("Required argument \"ringType\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("fragmentId")) {
      int fragmentId;
      // fragmentId is a primitive, so there is no null check, and getInt yields 0 if the key holds
      // a value that is not an int.
      fragmentId = bundle.getInt("fragmentId");
      __result.arguments.put("fragmentId", fragmentId);
    } else {
      throw new IllegalArgumentException("Required argument \"fragmentId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static RingDamageAddDamageFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Unlike fromBundle, no class loader is set and no Parcelable or Serializable test is made;
    // values are taken as stored and cast.
    RingDamageAddDamageFragmentArgs __result = new RingDamageAddDamageFragmentArgs();
    if (savedStateHandle.contains("currentRingDamage")) {
      RingDamageWithCode currentRingDamage;
      currentRingDamage = (RingDamageWithCode) savedStateHandle.get("currentRingDamage");
      if (currentRingDamage == null) {
        throw new IllegalArgumentException("Argument \"currentRingDamage\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("currentRingDamage", currentRingDamage);
    } else {
      throw new IllegalArgumentException("Required argument \"currentRingDamage\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("ring")) {
      Integer ring;
      ring = (Integer) savedStateHandle.get("ring");
      if (ring == null) {
        throw new IllegalArgumentException("Argument \"ring\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ring", ring);
    } else {
      throw new IllegalArgumentException("Required argument \"ring\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("ringType")) {
      String ringType;
      ringType = savedStateHandle.get("ringType");
      if (ringType == null) {
        throw new IllegalArgumentException("Argument \"ringType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ringType", ringType);
    } else {
      throw new IllegalArgumentException("Required argument \"ringType\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("fragmentId")) {
      int fragmentId;
      // The stored object is unboxed to int at this assignment, so it must be a non-null Integer.
      // Anything else fails here rather than later in the getter.
      fragmentId = savedStateHandle.get("fragmentId");
      __result.arguments.put("fragmentId", fragmentId);
    } else {
      throw new IllegalArgumentException("Required argument \"fragmentId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public RingDamageWithCode getCurrentRingDamage() {
    // Never null on any instance, since every construction path rejects null for this key.
    return (RingDamageWithCode) arguments.get("currentRingDamage");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Integer getRing() {
    return (Integer) arguments.get("ring");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getRingType() {
    return (String) arguments.get("ringType");
  }

  @SuppressWarnings("unchecked")
  public int getFragmentId() {
    // Unboxes the stored Integer. Every instance holds this key, so the cast never meets a missing
    // value.
    return (int) arguments.get("fragmentId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes each present key into a new Bundle under the same names that fromBundle reads.
    Bundle __result = new Bundle();
    if (arguments.containsKey("currentRingDamage")) {
      RingDamageWithCode currentRingDamage = (RingDamageWithCode) arguments.get("currentRingDamage");
      // Uses putParcelable when the declared class is Parcelable and putSerializable otherwise.
      // The null arm routes a null through putParcelable, but every instance holds a non-null
      // value here.
      if (Parcelable.class.isAssignableFrom(RingDamageWithCode.class) || currentRingDamage == null) {
        __result.putParcelable("currentRingDamage", (Parcelable) Parcelable.class.cast(currentRingDamage));
      } else if (Serializable.class.isAssignableFrom(RingDamageWithCode.class)) {
        __result.putSerializable("currentRingDamage", (Serializable) Serializable.class.cast(currentRingDamage));
      } else {
        throw new UnsupportedOperationException(RingDamageWithCode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("ring")) {
      Integer ring = (Integer) arguments.get("ring");
      // Integer is not Parcelable and ring is never null on an instance, so ring is always written
      // with putSerializable.
      if (Parcelable.class.isAssignableFrom(Integer.class) || ring == null) {
        __result.putParcelable("ring", (Parcelable) Parcelable.class.cast(ring));
      } else if (Serializable.class.isAssignableFrom(Integer.class)) {
        __result.putSerializable("ring", (Serializable) Serializable.class.cast(ring));
      } else {
        throw new UnsupportedOperationException(Integer.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("ringType")) {
      String ringType = (String) arguments.get("ringType");
      __result.putString("ringType", ringType);
    }
    if (arguments.containsKey("fragmentId")) {
      int fragmentId = (int) arguments.get("fragmentId");
      __result.putInt("fragmentId", fragmentId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle key for key, storing each value through SavedStateHandle.set so that
    // fromSavedStateHandle can read it back under the same names.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("currentRingDamage")) {
      RingDamageWithCode currentRingDamage = (RingDamageWithCode) arguments.get("currentRingDamage");
      if (Parcelable.class.isAssignableFrom(RingDamageWithCode.class) || currentRingDamage == null) {
        __result.set("currentRingDamage", (Parcelable) Parcelable.class.cast(currentRingDamage));
      } else if (Serializable.class.isAssignableFrom(RingDamageWithCode.class)) {
        __result.set("currentRingDamage", (Serializable) Serializable.class.cast(currentRingDamage));
      } else {
        throw new UnsupportedOperationException(RingDamageWithCode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("ring")) {
      Integer ring = (Integer) arguments.get("ring");
      // Same choice as in toBundle: ring always takes the Serializable arm.
      if (Parcelable.class.isAssignableFrom(Integer.class) || ring == null) {
        __result.set("ring", (Parcelable) Parcelable.class.cast(ring));
      } else if (Serializable.class.isAssignableFrom(Integer.class)) {
        __result.set("ring", (Serializable) Serializable.class.cast(ring));
      } else {
        throw new UnsupportedOperationException(Integer.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("ringType")) {
      String ringType = (String) arguments.get("ringType");
      __result.set("ringType", ringType);
    }
    if (arguments.containsKey("fragmentId")) {
      int fragmentId = (int) arguments.get("fragmentId");
      __result.set("fragmentId", fragmentId);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    RingDamageAddDamageFragmentArgs that = (RingDamageAddDamageFragmentArgs) object;
    // Each field is compared in two steps, first whether both sides hold the key, then its value.
    // Every instance holds all four keys, so in practice the value comparisons decide the result.
    if (arguments.containsKey("currentRingDamage") != that.arguments.containsKey("currentRingDamage")) {
      return false;
    }
    if (getCurrentRingDamage() != null ? !getCurrentRingDamage().equals(that.getCurrentRingDamage()) : that.getCurrentRingDamage() != null) {
      return false;
    }
    if (arguments.containsKey("ring") != that.arguments.containsKey("ring")) {
      return false;
    }
    if (getRing() != null ? !getRing().equals(that.getRing()) : that.getRing() != null) {
      return false;
    }
    if (arguments.containsKey("ringType") != that.arguments.containsKey("ringType")) {
      return false;
    }
    if (getRingType() != null ? !getRingType().equals(that.getRingType()) : that.getRingType() != null) {
      return false;
    }
    if (arguments.containsKey("fragmentId") != that.arguments.containsKey("fragmentId")) {
      return false;
    }
    // fragmentId is compared as a primitive int, while the other three fields go through equals.
    if (getFragmentId() != that.getFragmentId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the four values in getter order with the multiplier 31. With hash codes 2, 3 and 4 for
    // the first three fields and fragmentId 9, the result runs 1 → 33 → 1026 → 31810 → 986119.
    // Larger values wrap around in int arithmetic.
    result = 31 * result + (getCurrentRingDamage() != null ? getCurrentRingDamage().hashCode() : 0);
    result = 31 * result + (getRing() != null ? getRing().hashCode() : 0);
    result = 31 * result + (getRingType() != null ? getRingType().hashCode() : 0);
    result = 31 * result + getFragmentId();
    return result;
  }

  @Override
  public String toString() {
    // Each getter's value is printed through its own toString, so the text for currentRingDamage
    // depends on that class.
    return "RingDamageAddDamageFragmentArgs{"
        + "currentRingDamage=" + getCurrentRingDamage()
        + ", ring=" + getRing()
        + ", ringType=" + getRingType()
        + ", fragmentId=" + getFragmentId()
        + "}";
  }

  public static final class Builder {
    /**
     * The Builder's own map. Either constructor leaves it holding all four keys, so build never
     * yields an instance with a key missing.
     */
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull RingDamageWithCode currentRingDamage, @NonNull Integer ring,
        @NonNull String ringType, int fragmentId) {
      // Arguments are checked and stored in parameter order, so a null currentRingDamage is
      // reported before a null ring or ringType.
      if (currentRingDamage == null) {
        throw new IllegalArgumentException("Argument \"currentRingDamage\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currentRingDamage", currentRingDamage);
      if (ring == null) {
        throw new IllegalArgumentException("Argument \"ring\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ring", ring);
      if (ringType == null) {
        throw new IllegalArgumentException("Argument \"ringType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ringType", ringType);
      this.arguments.put("fragmentId", fragmentId);
    }

    public Builder(@NonNull RingDamageAddDamageFragmentArgs original) {
      // Copies the original's mappings, so setters on this Builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public RingDamageAddDamageFragmentArgs build() {
      // Each call copies the current map, so one Builder can produce several independent
      // instances.
      RingDamageAddDamageFragmentArgs result = new RingDamageAddDamageFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCurrentRingDamage(@NonNull RingDamageWithCode currentRingDamage) {
      // Null is rejected before the map changes, so a failed call keeps the previous value. On
      // success the value is replaced and this Builder is returned for chaining.
      if (currentRingDamage == null) {
        throw new IllegalArgumentException("Argument \"currentRingDamage\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currentRingDamage", currentRingDamage);
      return this;
    }

    @NonNull
    public Builder setRing(@NonNull Integer ring) {
      // Same rule as the other setters: a null throws and leaves the stored ring as it was.
      if (ring == null) {
        throw new IllegalArgumentException("Argument \"ring\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ring", ring);
      return this;
    }

    @NonNull
    public Builder setRingType(@NonNull String ringType) {
      // A null throws before the put; an empty string is accepted.
      if (ringType == null) {
        throw new IllegalArgumentException("Argument \"ringType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ringType", ringType);
      return this;
    }

    @NonNull
    public Builder setFragmentId(int fragmentId) {
      // An int cannot be null, so any value is accepted, including zero and negatives.
      this.arguments.put("fragmentId", fragmentId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public RingDamageWithCode getCurrentRingDamage() {
      // The Builder getters read the Builder's current map, so they reflect any setter calls made
      // since construction.
      return (RingDamageWithCode) arguments.get("currentRingDamage");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Integer getRing() {
      return (Integer) arguments.get("ring");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRingType() {
      return (String) arguments.get("ringType");
    }

    @SuppressWarnings("unchecked")
    public int getFragmentId() {
      // Unboxes the stored Integer, which both constructors always put in place.
      return (int) arguments.get("fragmentId");
    }
  }
}
