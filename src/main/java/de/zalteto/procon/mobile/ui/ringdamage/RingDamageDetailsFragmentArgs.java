/*
 * Holds the four navigation arguments for the ring damage details screen: a ring number, a ring
 * type text, an is-type-added flag and a saved state Bundle. The arguments are read from a Bundle
 * or a SavedStateHandle, written back to either one, or assembled with the nested Builder. The
 * values live in one name-keyed map, and the getters, equals, hashCode and toString all read from
 * it. Every read path requires all four keys and rejects a null value, so a complete instance
 * always holds all four entries.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class RingDamageDetailsFragmentArgs implements NavArgs {
  /**
   * Keys are the argument names "ring", "ringType", "isTypeAdded" and "savedInstanceState". The
   * values are an Integer, a String, an autoboxed Boolean and a Bundle. Whether a key is present
   * matters as well as its value, because equals, toBundle and toSavedStateHandle each check
   * containsKey first.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two static factories, which fill the map directly after validating each
   * value.
   */
  private RingDamageDetailsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private RingDamageDetailsFragmentArgs(HashMap argumentsMap) {
    // The entries are copied into this object's own map, so later setter calls on the Builder that
    // supplied the map do not change an instance it already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RingDamageDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    // The keys are checked in a fixed order: ring, ringType, isTypeAdded, then savedInstanceState.
    // The first one that is missing or null throws IllegalArgumentException, and the keys after it
    // are not examined.
    RingDamageDetailsFragmentArgs __result = new RingDamageDetailsFragmentArgs();
    // The class loader is set before any untyped get call, so Parcelable or Serializable values in
    // the bundle are unpacked with this app's classes.
    bundle.setClassLoader(RingDamageDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ring")) {
      Integer ring;
      // Integer implements Serializable, so this test always passes and the
      // UnsupportedOperationException branch is not reached for this argument.
      if (Parcelable.class.isAssignableFrom(Integer.class) || Serializable.class.isAssignableFrom(Integer.class)) {
        // The value is read with an untyped get and then cast, so a value of another type under
        // "ring" fails with ClassCastException.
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
      ringType = bundle.getString("ringType");
      if (ringType == null) {
        throw new IllegalArgumentException("Argument \"ringType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ringType", ringType);
    } else {
      throw new IllegalArgumentException("Required argument \"ringType\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isTypeAdded")) {
      boolean isTypeAdded;
      // Once the key is present, the value is read as a primitive, so no null check applies.
      isTypeAdded = bundle.getBoolean("isTypeAdded");
      __result.arguments.put("isTypeAdded", isTypeAdded);
    } else {
      throw new IllegalArgumentException("Required argument \"isTypeAdded\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("savedInstanceState")) {
      Bundle savedInstanceState;
      // Bundle implements Parcelable, so this test always passes.
      if (Parcelable.class.isAssignableFrom(Bundle.class) || Serializable.class.isAssignableFrom(Bundle.class)) {
        savedInstanceState = (Bundle) bundle.get("savedInstanceState");
      } else {
        throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (savedInstanceState == null) {
        throw new IllegalArgumentException("Argument \"savedInstanceState\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("savedInstanceState", savedInstanceState);
    } else {
      throw new IllegalArgumentException("Required argument \"savedInstanceState\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RingDamageDetailsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    RingDamageDetailsFragmentArgs __result = new RingDamageDetailsFragmentArgs();
    // Follows the same key order and the same missing and null rules as fromBundle. No class
    // loader step is needed because the handle holds objects rather than a parcel.
    if (savedStateHandle.contains("ring")) {
      Integer ring;
      ring = savedStateHandle.get("ring");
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
    if (savedStateHandle.contains("isTypeAdded")) {
      boolean isTypeAdded;
      isTypeAdded = savedStateHandle.get("isTypeAdded");
      __result.arguments.put("isTypeAdded", isTypeAdded);
    } else {
      throw new IllegalArgumentException("Required argument \"isTypeAdded\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("savedInstanceState")) {
      Bundle savedInstanceState;
      savedInstanceState = savedStateHandle.get("savedInstanceState");
      if (savedInstanceState == null) {
        throw new IllegalArgumentException("Argument \"savedInstanceState\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("savedInstanceState", savedInstanceState);
    } else {
      throw new IllegalArgumentException("Required argument \"savedInstanceState\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public Integer getRing() {
    return (Integer) arguments.get("ring");
  }

  @SuppressWarnings("unchecked")
  public String getRingType() {
    return (String) arguments.get("ringType");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsTypeAdded() {
    // The stored Boolean is unboxed by this cast.
    return (boolean) arguments.get("isTypeAdded");
  }

  @SuppressWarnings("unchecked")
  public Bundle getSavedInstanceState() {
    return (Bundle) arguments.get("savedInstanceState");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only keys that are present are written. Integer is not Parcelable, so a non-null ring takes
    // the Serializable branch. For example, a ring of 5 fails the first test (the type is not
    // Parcelable and the value is not null), passes the Serializable test, and is stored with
    // putSerializable("ring", 5).
    if (arguments.containsKey("ring")) {
      Integer ring = (Integer) arguments.get("ring");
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
    if (arguments.containsKey("isTypeAdded")) {
      boolean isTypeAdded = (boolean) arguments.get("isTypeAdded");
      __result.putBoolean("isTypeAdded", isTypeAdded);
    }
    if (arguments.containsKey("savedInstanceState")) {
      Bundle savedInstanceState = (Bundle) arguments.get("savedInstanceState");
      // Bundle is Parcelable, so the nested state is stored with putParcelable whether or not it
      // is null.
      if (Parcelable.class.isAssignableFrom(Bundle.class) || savedInstanceState == null) {
        __result.putParcelable("savedInstanceState", (Parcelable) Parcelable.class.cast(savedInstanceState));
      } else if (Serializable.class.isAssignableFrom(Bundle.class)) {
        __result.putSerializable("savedInstanceState", (Serializable) Serializable.class.cast(savedInstanceState));
      } else {
        throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Uses the same presence checks and type branches as toBundle, but writes into a new
    // SavedStateHandle with set.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("ring")) {
      Integer ring = (Integer) arguments.get("ring");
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
      __result.set("ringType", (String) ringType);
    }
    if (arguments.containsKey("isTypeAdded")) {
      boolean isTypeAdded = (boolean) arguments.get("isTypeAdded");
      __result.set("isTypeAdded", (boolean) isTypeAdded);
    }
    if (arguments.containsKey("savedInstanceState")) {
      Bundle savedInstanceState = (Bundle) arguments.get("savedInstanceState");
      if (Parcelable.class.isAssignableFrom(Bundle.class) || savedInstanceState == null) {
        __result.set("savedInstanceState", (Parcelable) Parcelable.class.cast(savedInstanceState));
      } else if (Serializable.class.isAssignableFrom(Bundle.class)) {
        __result.set("savedInstanceState", (Serializable) Serializable.class.cast(savedInstanceState));
      } else {
        throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    RingDamageDetailsFragmentArgs that = (RingDamageDetailsFragmentArgs) object;
    // For each key, presence is compared first and then the value. An instance that lacks a key is
    // therefore never equal to one that has it, even when both getters return null.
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
    if (arguments.containsKey("isTypeAdded") != that.arguments.containsKey("isTypeAdded")) {
      return false;
    }
    if (getIsTypeAdded() != that.getIsTypeAdded()) {
      return false;
    }
    if (arguments.containsKey("savedInstanceState") != that.arguments.containsKey("savedInstanceState")) {
      return false;
    }
    // Bundle does not override equals, so two separate but identical state bundles compare as
    // unequal here.
    if (getSavedInstanceState() != null ? !getSavedInstanceState().equals(that.getSavedInstanceState()) : that.getSavedInstanceState() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the usual 31-multiplier combination in the same field order as equals. For example, a
    // ring of 3 gives 31*1+3 = 34 after the first step, and a false isTypeAdded adds 0 at its
    // step.
    int result = 1;
    result = 31 * result + (getRing() != null ? getRing().hashCode() : 0);
    result = 31 * result + (getRingType() != null ? getRingType().hashCode() : 0);
    result = 31 * result + (getIsTypeAdded() ? 1 : 0);
    result = 31 * result + (getSavedInstanceState() != null ? getSavedInstanceState().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "RingDamageDetailsFragmentArgs{"
        + "ring=" + getRing()
        + ", ringType=" + getRingType()
        + ", isTypeAdded=" + getIsTypeAdded()
        + ", savedInstanceState=" + getSavedInstanceState()
        + "}";
  }

  /**
   * Collects argument values in its own map and produces RingDamageDetailsFragmentArgs through
   * build.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(RingDamageDetailsFragmentArgs original) {
      // Starts from all entries of an existing instance, so single values can be changed with the
      // setters while the others stay the same.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Integer ring, @NonNull String ringType, boolean isTypeAdded,
        @NonNull Bundle savedInstanceState) {
      // Each value is checked before it is stored. A null ring, ringType or savedInstanceState
      // throws IllegalArgumentException, so no Builder is created with missing arguments.
      if (ring == null) {
        throw new IllegalArgumentException("Argument \"ring\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ring", ring);
      if (ringType == null) {
        throw new IllegalArgumentException("Argument \"ringType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ringType", ringType);
      this.arguments.put("isTypeAdded", isTypeAdded);
      if (savedInstanceState == null) {
        throw new IllegalArgumentException("Argument \"savedInstanceState\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("savedInstanceState", savedInstanceState);
    }

    @NonNull
    public RingDamageDetailsFragmentArgs build() {
      // The private constructor copies the map, so the Builder can be changed and built again
      // without affecting results it already produced.
      RingDamageDetailsFragmentArgs result = new RingDamageDetailsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setRing(@NonNull Integer ring) {
      if (ring == null) {
        throw new IllegalArgumentException("Argument \"ring\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ring", ring);
      return this;
    }

    @NonNull
    public Builder setRingType(@NonNull String ringType) {
      if (ringType == null) {
        throw new IllegalArgumentException("Argument \"ringType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ringType", ringType);
      return this;
    }

    @NonNull
    public Builder setIsTypeAdded(boolean isTypeAdded) {
      this.arguments.put("isTypeAdded", isTypeAdded);
      return this;
    }

    @NonNull
    public Builder setSavedInstanceState(@NonNull Bundle savedInstanceState) {
      if (savedInstanceState == null) {
        throw new IllegalArgumentException("Argument \"savedInstanceState\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("savedInstanceState", savedInstanceState);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Integer getRing() {
      // Reads straight from the map. The constructors always fill this key, so the value is
      // non-null when the Builder was created through either constructor.
      return (Integer) arguments.get("ring");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRingType() {
      return (String) arguments.get("ringType");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsTypeAdded() {
      return (boolean) arguments.get("isTypeAdded");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getSavedInstanceState() {
      return (Bundle) arguments.get("savedInstanceState");
    }
  }
}
