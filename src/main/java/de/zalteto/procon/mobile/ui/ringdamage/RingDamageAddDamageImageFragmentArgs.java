/*
 * Holds three required navigation arguments in one map keyed by argument name: a
 * RingDamageWithCode, a raw ArrayList and a boolean flag. fromBundle and fromSavedStateHandle read
 * them from incoming state and throw IllegalArgumentException at the first one that is missing or
 * null. The nested Builder assembles them for outgoing navigation and copies its map into each
 * instance it builds. toBundle and toSavedStateHandle write the same three keys back, and equals,
 * hashCode and toString read through the typed getters. Every construction path sets all three
 * keys, so the presence checks in the output and comparison methods always find them.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RingDamageAddDamageImageFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value. The list is held by reference, so this instance shares it
   * with whoever supplied it.
   */
  private final HashMap arguments = new HashMap();

  private RingDamageAddDamageImageFragmentArgs() {
  }

  private RingDamageAddDamageImageFragmentArgs(HashMap argumentsMap) {
    // putAll copies the map's entries but not the ArrayList itself, so a list passed to the
    // Builder stays the same object in every instance built from it.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static RingDamageAddDamageImageFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RingDamageAddDamageImageFragmentArgs __result = new RingDamageAddDamageImageFragmentArgs();
    // Lets the Bundle rebuild app classes such as RingDamageWithCode with the app's class loader
    // when unparcelling.
    bundle.setClassLoader(RingDamageAddDamageImageFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("currentRingDamage")) {
      RingDamageWithCode currentRingDamage;
      // Only the declared type is tested. A value of another type under this key then throws
      // ClassCastException at the cast.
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
    if (bundle.containsKey("imagePathList")) {
      ArrayList imagePathList;
      // ArrayList is Serializable, so this test always passes, and the element types of the list
      // are not checked here.
      if (Parcelable.class.isAssignableFrom(ArrayList.class) || Serializable.class.isAssignableFrom(ArrayList.class)) {
        imagePathList = (ArrayList) bundle.get("imagePathList");
      } else {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // An empty list passes; only a null list is rejected.
      if (imagePathList == null) {
        throw new IllegalArgumentException("Argument \"imagePathList\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("imagePathList", imagePathList);
    } else {
      throw new IllegalArgumentException("Required argument \"imagePathList\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isCameraPath")) {
      boolean isCameraPath;
      // The check above only ensures the key exists, and getBoolean returns false if the stored
      // value is not a boolean.
      isCameraPath = bundle.getBoolean("isCameraPath");
      __result.arguments.put("isCameraPath", isCameraPath);
    } else {
      throw new IllegalArgumentException("Required argument \"isCameraPath\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static RingDamageAddDamageImageFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    RingDamageAddDamageImageFragmentArgs __result = new RingDamageAddDamageImageFragmentArgs();
    if (savedStateHandle.contains("currentRingDamage")) {
      RingDamageWithCode currentRingDamage;
      // No class loader is set and no type test is made here; the stored value is cast as it is.
      currentRingDamage = (RingDamageWithCode) savedStateHandle.get("currentRingDamage");
      if (currentRingDamage == null) {
        throw new IllegalArgumentException("Argument \"currentRingDamage\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("currentRingDamage", currentRingDamage);
    } else {
      throw new IllegalArgumentException("Required argument \"currentRingDamage\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("imagePathList")) {
      ArrayList imagePathList;
      // Any ArrayList passes this raw cast, whatever its elements hold.
      imagePathList = (ArrayList) savedStateHandle.get("imagePathList");
      if (imagePathList == null) {
        throw new IllegalArgumentException("Argument \"imagePathList\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("imagePathList", imagePathList);
    } else {
      throw new IllegalArgumentException("Required argument \"imagePathList\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isCameraPath")) {
      boolean isCameraPath;
      // The stored object is unboxed to boolean at this assignment, so it must be a non-null
      // Boolean.
      isCameraPath = savedStateHandle.get("isCameraPath");
      __result.arguments.put("isCameraPath", isCameraPath);
    } else {
      throw new IllegalArgumentException("Required argument \"isCameraPath\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public RingDamageWithCode getCurrentRingDamage() {
    return (RingDamageWithCode) arguments.get("currentRingDamage");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ArrayList getImagePathList() {
    // Returns the stored list itself, not a copy, so changing it changes what this instance's
    // equals and hashCode see.
    return (ArrayList) arguments.get("imagePathList");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsCameraPath() {
    // Unboxes the stored Boolean, which every instance holds.
    return (boolean) arguments.get("isCameraPath");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes each present key into a new Bundle under the same names that fromBundle reads.
    Bundle __result = new Bundle();
    if (arguments.containsKey("currentRingDamage")) {
      RingDamageWithCode currentRingDamage = (RingDamageWithCode) arguments.get("currentRingDamage");
      // putParcelable is used when the declared class is Parcelable, otherwise putSerializable.
      // The value is never null on an instance, so the null arm does not fire.
      if (Parcelable.class.isAssignableFrom(RingDamageWithCode.class) || currentRingDamage == null) {
        __result.putParcelable("currentRingDamage", (Parcelable) Parcelable.class.cast(currentRingDamage));
      } else if (Serializable.class.isAssignableFrom(RingDamageWithCode.class)) {
        __result.putSerializable("currentRingDamage", (Serializable) Serializable.class.cast(currentRingDamage));
      } else {
        throw new UnsupportedOperationException(RingDamageWithCode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("imagePathList")) {
      ArrayList imagePathList = (ArrayList) arguments.get("imagePathList");
      // ArrayList is not Parcelable and the list is never null here, so it is always stored with
      // putSerializable.
      if (Parcelable.class.isAssignableFrom(ArrayList.class) || imagePathList == null) {
        __result.putParcelable("imagePathList", (Parcelable) Parcelable.class.cast(imagePathList));
      } else if (Serializable.class.isAssignableFrom(ArrayList.class)) {
        __result.putSerializable("imagePathList", (Serializable) Serializable.class.cast(imagePathList));
      } else {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("isCameraPath")) {
      boolean isCameraPath = (boolean) arguments.get("isCameraPath");
      __result.putBoolean("isCameraPath", isCameraPath);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle key for key through SavedStateHandle.set, so fromSavedStateHandle reads the
    // values back under the same names.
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
    if (arguments.containsKey("imagePathList")) {
      ArrayList imagePathList = (ArrayList) arguments.get("imagePathList");
      // Same choice as in toBundle: the list always takes the Serializable arm.
      if (Parcelable.class.isAssignableFrom(ArrayList.class) || imagePathList == null) {
        __result.set("imagePathList", (Parcelable) Parcelable.class.cast(imagePathList));
      } else if (Serializable.class.isAssignableFrom(ArrayList.class)) {
        __result.set("imagePathList", (Serializable) Serializable.class.cast(imagePathList));
      } else {
        throw new UnsupportedOperationException(ArrayList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("isCameraPath")) {
      boolean isCameraPath = (boolean) arguments.get("isCameraPath");
      __result.set("isCameraPath", isCameraPath);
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
    RingDamageAddDamageImageFragmentArgs that = (RingDamageAddDamageImageFragmentArgs) object;
    // The presence checks always match, because every instance holds all three keys.
    if (arguments.containsKey("currentRingDamage") != that.arguments.containsKey("currentRingDamage")) {
      return false;
    }
    if (getCurrentRingDamage() != null ? !getCurrentRingDamage().equals(that.getCurrentRingDamage()) : that.getCurrentRingDamage() != null) {
      return false;
    }
    if (arguments.containsKey("imagePathList") != that.arguments.containsKey("imagePathList")) {
      return false;
    }
    // ArrayList.equals compares size and elements in order, so the same paths in a different order
    // make two instances unequal.
    if (getImagePathList() != null ? !getImagePathList().equals(that.getImagePathList()) : that.getImagePathList() != null) {
      return false;
    }
    if (arguments.containsKey("isCameraPath") != that.arguments.containsKey("isCameraPath")) {
      return false;
    }
    // The flag is compared as a primitive boolean.
    if (getIsCameraPath() != that.getIsCameraPath()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the values in getter order with the multiplier 31. With hash codes 5 and 7 for the
    // first two fields and isCameraPath true, the result runs 1 → 36 → 1123 → 34814; with false it
    // would end at 34813.
    int result = 1;
    result = 31 * result + (getCurrentRingDamage() != null ? getCurrentRingDamage().hashCode() : 0);
    result = 31 * result + (getImagePathList() != null ? getImagePathList().hashCode() : 0);
    result = 31 * result + (getIsCameraPath() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The list prints through ArrayList.toString, element by element in brackets.
    return "RingDamageAddDamageImageFragmentArgs{"
        + "currentRingDamage=" + getCurrentRingDamage()
        + ", imagePathList=" + getImagePathList()
        + ", isCameraPath=" + getIsCameraPath()
        + "}";
  }

  public static final class Builder {
    /**
     * The Builder's own map. Both constructors leave all three keys in it, so build always yields
     * a complete instance.
     */
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull RingDamageWithCode currentRingDamage, @NonNull ArrayList imagePathList,
        boolean isCameraPath) {
      // Arguments are checked in parameter order, so a null currentRingDamage is reported before a
      // null list.
      if (currentRingDamage == null) {
        throw new IllegalArgumentException("Argument \"currentRingDamage\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currentRingDamage", currentRingDamage);
      if (imagePathList == null) {
        throw new IllegalArgumentException("Argument \"imagePathList\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imagePathList", imagePathList);
      this.arguments.put("isCameraPath", isCameraPath);
    }

    public Builder(@NonNull RingDamageAddDamageImageFragmentArgs original) {
      // Copies the original's entries; the list object itself stays shared between the two.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public RingDamageAddDamageImageFragmentArgs build() {
      // Each call copies the current map, so later setter calls do not reach instances already
      // built.
      RingDamageAddDamageImageFragmentArgs result = new RingDamageAddDamageImageFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCurrentRingDamage(@NonNull RingDamageWithCode currentRingDamage) {
      // Null is rejected before the map changes, so a failed call keeps the earlier value.
      if (currentRingDamage == null) {
        throw new IllegalArgumentException("Argument \"currentRingDamage\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currentRingDamage", currentRingDamage);
      return this;
    }

    @NonNull
    public Builder setImagePathList(@NonNull ArrayList imagePathList) {
      // An empty list is accepted; the list is stored by reference, not copied.
      if (imagePathList == null) {
        throw new IllegalArgumentException("Argument \"imagePathList\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imagePathList", imagePathList);
      return this;
    }

    @NonNull
    public Builder setIsCameraPath(boolean isCameraPath) {
      // A boolean cannot be null, so no check is needed before the put.
      this.arguments.put("isCameraPath", isCameraPath);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public RingDamageWithCode getCurrentRingDamage() {
      return (RingDamageWithCode) arguments.get("currentRingDamage");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArrayList getImagePathList() {
      // Returns the list reference that the Builder currently holds.
      return (ArrayList) arguments.get("imagePathList");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsCameraPath() {
      return (boolean) arguments.get("isCameraPath");
    }
  }
}
