/*
 * Holds three required navigation arguments in a map keyed by argument name: a ring damage record,
 * a ring number and a ring type string. It converts them to and from a Bundle and a
 * SavedStateHandle. The two readers and the Builder reject a missing or null argument with
 * IllegalArgumentException, so the getters can cast from the map without checks. Builder collects
 * values in its own map, and build() copies that map into a new instance. equals, hashCode and
 * toString all use the same three values.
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

public class RingDamageAddDamageDataFragmentArgs implements NavArgs {
  /**
   * Raw map with the keys "currentRingDamage", "ring" and "ringType". Value types are enforced
   * only by the casts in the getters.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two readers, which fill the map themselves after validating each key.
   */
  private RingDamageAddDamageDataFragmentArgs() {
  }

  private RingDamageAddDamageDataFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so changing a Builder after build() does not change instances already
    // built.
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RingDamageAddDamageDataFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RingDamageAddDamageDataFragmentArgs __result = new RingDamageAddDamageDataFragmentArgs();
    // The class loader must be set before any value is read, or the Bundle may fail to unmarshal
    // the app's RingDamageWithCode class.
    bundle.setClassLoader(RingDamageAddDamageDataFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("currentRingDamage")) {
      // This checks the class, not the value. RingDamageWithCode must be Parcelable or
      // Serializable to travel in a Bundle, otherwise UnsupportedOperationException is thrown.
      if (Parcelable.class.isAssignableFrom(RingDamageWithCode.class) || Serializable.class.isAssignableFrom(RingDamageWithCode.class)) {
        // bundle.get returns an Object; a value of another type under this key fails here with
        // ClassCastException.
        RingDamageWithCode currentRingDamage = (RingDamageWithCode) bundle.get("currentRingDamage");
        if (currentRingDamage == null) {
          throw new IllegalArgumentException("Argument \"currentRingDamage\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("currentRingDamage", currentRingDamage);
      } else {
        throw new UnsupportedOperationException(RingDamageWithCode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"currentRingDamage\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("ring")) {
      // Integer is Serializable, so this check always passes.
      if (Parcelable.class.isAssignableFrom(Integer.class) || Serializable.class.isAssignableFrom(Integer.class)) {
        Integer ring = (Integer) bundle.get("ring");
        if (ring == null) {
          throw new IllegalArgumentException("Argument \"ring\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("ring", ring);
      } else {
        throw new UnsupportedOperationException(Integer.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"ring\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("ringType")) {
      // A String is read with getString, matching the putString in toBundle, so no class check is
      // needed.
      String ringType = bundle.getString("ringType");
      if (ringType == null) {
        throw new IllegalArgumentException("Argument \"ringType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ringType", ringType);
    } else {
      throw new IllegalArgumentException("Required argument \"ringType\" is missing and does not have an android:defaultValue");
    }
    // The keys are checked in a fixed order, so the first missing or null one decides the
    // exception message.
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RingDamageAddDamageDataFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // A SavedStateHandle holds objects directly, so this reader needs no class loader and no
    // Parcelable or Serializable check.
    RingDamageAddDamageDataFragmentArgs __result = new RingDamageAddDamageDataFragmentArgs();
    if (savedStateHandle.contains("currentRingDamage")) {
      RingDamageWithCode currentRingDamage = (RingDamageWithCode) savedStateHandle.get("currentRingDamage");
      if (currentRingDamage == null) {
        throw new IllegalArgumentException("Argument \"currentRingDamage\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("currentRingDamage", currentRingDamage);
    } else {
      throw new IllegalArgumentException("Required argument \"currentRingDamage\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("ring")) {
      Integer ring = (Integer) savedStateHandle.get("ring");
      if (ring == null) {
        throw new IllegalArgumentException("Argument \"ring\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ring", ring);
    } else {
      throw new IllegalArgumentException("Required argument \"ring\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("ringType")) {
      String ringType = (String) savedStateHandle.get("ringType");
      if (ringType == null) {
        throw new IllegalArgumentException("Argument \"ringType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ringType", ringType);
    } else {
      throw new IllegalArgumentException("Required argument \"ringType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * No null check is needed because every creation path rejects null for this key.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public RingDamageWithCode getCurrentRingDamage() {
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
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The Parcelable branch is also taken for a null value, which putParcelable stores as null.
    // The readers and Builder shown never let a null in.
    if (arguments.containsKey("currentRingDamage")) {
      RingDamageWithCode currentRingDamage = (RingDamageWithCode) arguments.get("currentRingDamage");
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
      // Integer is not Parcelable, so a non-null ring goes to putSerializable. For example, ring 5
      // is stored as a Serializable 5, which fromBundle reads back with bundle.get and casts to
      // Integer.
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
      // Stored with putString so that fromBundle's getString finds it.
      __result.putString("ringType", ringType);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle; set accepts both the Parcelable and the Serializable form.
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
    RingDamageAddDamageDataFragmentArgs that = (RingDamageAddDamageDataFragmentArgs) object;
    // Key presence is compared before values, so a missing key and a key holding null are never
    // treated as equal.
    if (arguments.containsKey("currentRingDamage") != that.arguments.containsKey("currentRingDamage")) {
      return false;
    }
    // Relies on RingDamageWithCode.equals, which is reference identity unless that class overrides
    // it.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the three values in a fixed order with the multiplier 31. With all three absent the
    // result goes 1, 31, 961, 29791. Equal args give equal hashes because equals compares the same
    // values.
    int result = 1;
    result = 31 * result + (getCurrentRingDamage() != null ? getCurrentRingDamage().hashCode() : 0);
    result = 31 * result + (getRing() != null ? getRing().hashCode() : 0);
    result = 31 * result + (getRingType() != null ? getRingType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Each value is printed with its own toString, or as "null" if it is absent.
    return "RingDamageAddDamageDataFragmentArgs{"
        + "currentRingDamage=" + getCurrentRingDamage()
        + ", ring=" + getRing()
        + ", ringType=" + getRingType()
        + "}";
  }

  /**
   * All three arguments are required by the constructor, so a Builder made this way always holds a
   * complete set.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Each value is checked before it is stored, so a null argument throws before any later
     * argument is stored.
     */
    public Builder(@NonNull RingDamageWithCode currentRingDamage, @NonNull Integer ring,
        @NonNull String ringType) {
      if (currentRingDamage == null) {
        throw new IllegalArgumentException("Argument \"currentRingDamage\" is marked as non-null but was passed a null value.");
      }
      arguments.put("currentRingDamage", currentRingDamage);
      if (ring == null) {
        throw new IllegalArgumentException("Argument \"ring\" is marked as non-null but was passed a null value.");
      }
      arguments.put("ring", ring);
      if (ringType == null) {
        throw new IllegalArgumentException("Argument \"ringType\" is marked as non-null but was passed a null value.");
      }
      arguments.put("ringType", ringType);
    }

    /**
     * Starts from the entries of an existing args object, so single values can be replaced with
     * the setters.
     */
    public Builder(@NonNull RingDamageAddDamageDataFragmentArgs original) {
      arguments.putAll(original.arguments);
    }

    @NonNull
    public RingDamageAddDamageDataFragmentArgs build() {
      // The private constructor copies the map, so the Builder can be changed and reused after
      // build().
      RingDamageAddDamageDataFragmentArgs result = new RingDamageAddDamageDataFragmentArgs(arguments);
      return result;
    }

    /**
     * Replaces the stored value and returns this so calls can be chained.
     */
    @NonNull
    public Builder setCurrentRingDamage(@NonNull RingDamageWithCode currentRingDamage) {
      if (currentRingDamage == null) {
        throw new IllegalArgumentException("Argument \"currentRingDamage\" is marked as non-null but was passed a null value.");
      }
      arguments.put("currentRingDamage", currentRingDamage);
      return this;
    }

    /**
     * Same rule as the other setters: null is rejected before the map is touched.
     */
    @NonNull
    public Builder setRing(@NonNull Integer ring) {
      if (ring == null) {
        throw new IllegalArgumentException("Argument \"ring\" is marked as non-null but was passed a null value.");
      }
      arguments.put("ring", ring);
      return this;
    }

    @NonNull
    public Builder setRingType(@NonNull String ringType) {
      if (ringType == null) {
        throw new IllegalArgumentException("Argument \"ringType\" is marked as non-null but was passed a null value.");
      }
      arguments.put("ringType", ringType);
      return this;
    }

    /**
     * These getters return the Builder's current values, including changes made through the
     * setters.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public RingDamageWithCode getCurrentRingDamage() {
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
  }
}
