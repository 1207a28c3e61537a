/*
 * Holds the navigation arguments for the shift page, which has a single required, non-null string
 * under the key "urlSuffix". Instances come from a Bundle, a SavedStateHandle or the nested
 * Builder, and they convert back to either container. Every entry path rejects a missing or null
 * suffix with IllegalArgumentException, so the stored value is non-null once set.
 */
package de.zalteto.procon.mobile.ui.shift;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("unused")
public class ProconPageViewFragmentArgs implements NavArgs {

  /**
   * Raw map keyed by argument name; its only key is "urlSuffix".
   */
  private final HashMap arguments = new HashMap();

  private ProconPageViewFragmentArgs() {
  }

  private ProconPageViewFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ProconPageViewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ProconPageViewFragmentArgs __result = new ProconPageViewFragmentArgs();
    // Setting the class loader before reading lets the bundle resolve stored values with this
    // app's classes.
    bundle.setClassLoader(ProconPageViewFragmentArgs.class.getClassLoader());
    // A missing key and a null value fail with different messages, so the caller can tell the two
    // cases apart.
    if (!bundle.containsKey("urlSuffix")) {
      throw new IllegalArgumentException("Required argument \"urlSuffix\" is missing and does not have an android:defaultValue");
    }
    java.lang.String urlSuffix;
    urlSuffix = bundle.getString("urlSuffix");
    if (urlSuffix == null) {
      throw new IllegalArgumentException("Argument \"urlSuffix\" is marked as non-null but was passed a null value.");
    }
    __result.arguments.put("urlSuffix", urlSuffix);
    return __result;
  }

  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  public static ProconPageViewFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ProconPageViewFragmentArgs __result = new ProconPageViewFragmentArgs();
    // Same checks as fromBundle, but the key is tested first and the missing case is handled in
    // the else branch.
    if (savedStateHandle.contains("urlSuffix")) {
      java.lang.String urlSuffix;
      urlSuffix = savedStateHandle.get("urlSuffix");
      if (urlSuffix == null) {
        throw new IllegalArgumentException("Argument \"urlSuffix\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("urlSuffix", urlSuffix);
    } else {
      throw new IllegalArgumentException("Required argument \"urlSuffix\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public java.lang.String getUrlSuffix() {
    // Returns null only if the map lacks the key; instances built through the factories or the
    // Builder always hold it.
    return (java.lang.String) arguments.get("urlSuffix");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the key only when present, so toBundle output can be fed back into fromBundle.
    if (arguments.containsKey("urlSuffix")) {
      java.lang.String urlSuffix = (java.lang.String) arguments.get("urlSuffix");
      __result.putString("urlSuffix", urlSuffix);
    }
    return __result;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("urlSuffix")) {
      java.lang.String urlSuffix = (java.lang.String) arguments.get("urlSuffix");
      __result.set("urlSuffix", urlSuffix);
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
    ProconPageViewFragmentArgs that = (ProconPageViewFragmentArgs) object;
    // Presence of the key is compared first, so an instance without the key never equals one that
    // has it.
    if (arguments.containsKey("urlSuffix") != that.arguments.containsKey("urlSuffix")) {
      return false;
    }
    if (getUrlSuffix() != null ? !getUrlSuffix().equals(that.getUrlSuffix()) : that.getUrlSuffix() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a single field this is 31 + the suffix hash, or 31 when the suffix is null.
    result = 31 * result + (getUrlSuffix() != null ? getUrlSuffix().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ProconPageViewFragmentArgs{"
        + "urlSuffix=" + getUrlSuffix()
        + "}";
  }

  @SuppressWarnings("unused")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull ProconPageViewFragmentArgs original) {
      // Copies the entries, so editing the builder does not change the original instance.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull java.lang.String urlSuffix) {
      if (urlSuffix == null) {
        throw new IllegalArgumentException("Argument \"urlSuffix\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("urlSuffix", urlSuffix);
    }

    @NonNull
    public ProconPageViewFragmentArgs build() {
      // The private constructor copies the map with putAll, so later setter calls on this builder
      // do not affect instances already built.
      ProconPageViewFragmentArgs result = new ProconPageViewFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setUrlSuffix(@NonNull java.lang.String urlSuffix) {
      if (urlSuffix == null) {
        throw new IllegalArgumentException("Argument \"urlSuffix\" is marked as non-null but was passed a null value.");
      }
      // Overwrites any earlier value, because the map holds one entry per key.
      this.arguments.put("urlSuffix", urlSuffix);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public java.lang.String getUrlSuffix() {
      return (java.lang.String) arguments.get("urlSuffix");
    }
  }
}
