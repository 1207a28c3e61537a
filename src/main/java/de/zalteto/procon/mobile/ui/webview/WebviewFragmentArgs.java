package de.zalteto.procon.mobile.ui.webview;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Fragment Arguments for the {@link WebviewFragment}
 *
 */
public class WebviewFragmentArgs implements NavArgs {

    /**
     * The HashMap where the Arguments get stored in.
     */
    private final HashMap arguments = new HashMap();


    /**
     * Private constructor. Use {@link #WebviewFragmentArgs(HashMap)}
     * or {@link #fromBundle(Bundle)} to construct an instance.
     */
    private WebviewFragmentArgs() {
    }


    /**
     * Constructor with an argument map
     *
     * @param arguments
     *          the argument HashMap
     */
    private WebviewFragmentArgs(HashMap arguments) {
        this.arguments.putAll(arguments);
    }


    /**
     * Method to get a new WebviewFragmentArgs Object from a {@link Bundle}.
     *
     * @param bundle
     *          the {@link Bundle} to get the data from
     * @return the parsed {@link WebviewFragmentArgs Object}
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static WebviewFragmentArgs fromBundle(@NonNull Bundle bundle) {
        WebviewFragmentArgs result = new WebviewFragmentArgs();
        bundle.setClassLoader(WebviewFragmentArgs.class.getClassLoader());
        // Both dashboardId and sharedUrl are required. A missing key or a null value throws
        // IllegalArgumentException. dashboardId is checked first.
        if (bundle.containsKey("dashboardId")) {
            Long dashboardId;
            // Long implements Serializable, so this check always passes for Long.
            if (Parcelable.class.isAssignableFrom(Long.class) || Serializable.class.isAssignableFrom(Long.class)) {
                // bundle.get returns whatever was stored under the key. A value of another type
                // fails this cast with ClassCastException.
                dashboardId = (Long) bundle.get("dashboardId");
            } else {
                throw new UnsupportedOperationException(Long.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (dashboardId == null) {
                throw new IllegalArgumentException("Argument \"dashboardId\" is marked as non-null but was passed a null value.");
            }
            result.arguments.put("dashboardId", dashboardId);
        } else {
            throw new IllegalArgumentException("Required argument \"dashboardId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("sharedUrl")) {
            Uri sharedUrl;
            // Uri implements Parcelable, so this check always passes for Uri.
            if (Parcelable.class.isAssignableFrom(Uri.class) || Serializable.class.isAssignableFrom(Uri.class)) {
                sharedUrl = (Uri) bundle.get("sharedUrl");
            } else {
                throw new UnsupportedOperationException(Uri.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (sharedUrl == null) {
                throw new IllegalArgumentException("Argument \"sharedUrl\" is marked as non-null but was passed a null value.");
            }
            result.arguments.put("sharedUrl", sharedUrl);
        } else {
            throw new IllegalArgumentException("Required argument \"sharedUrl\" is missing and does not have an android:defaultValue");
        }
        return result;
    }


    /**
     * Method to get a new WebviewFragmentArgs Object from a {@link SavedStateHandle}.
     *
     * @param savedStateHandle
     *          the {@link SavedStateHandle} to get the data from
     * @return the parsed {@link WebviewFragmentArgs Object}
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressWarnings("unchecked")
    public static WebviewFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        WebviewFragmentArgs result = new WebviewFragmentArgs();
        // Applies the same presence and non-null rules as fromBundle, without the type check.
        if (savedStateHandle.contains("dashboardId")) {
            Long dashboardId;
            dashboardId = (Long) savedStateHandle.get("dashboardId");
            if (dashboardId == null) {
                throw new IllegalArgumentException("Argument \"dashboardId\" is marked as non-null but was passed a null value.");
            }
            result.arguments.put("dashboardId", dashboardId);
        } else {
            throw new IllegalArgumentException("Required argument \"dashboardId\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("sharedUrl")) {
            Uri sharedUrl;
            sharedUrl = (Uri) savedStateHandle.get("sharedUrl");
            if (sharedUrl == null) {
                throw new IllegalArgumentException("Argument \"sharedUrl\" is marked as non-null but was passed a null value.");
            }
            result.arguments.put("sharedUrl", sharedUrl);
        } else {
            throw new IllegalArgumentException("Required argument \"sharedUrl\" is missing and does not have an android:defaultValue");
        }
        return result;
    }


    /**
     * Getter method to get the dashboardId for the WebView
     *
     * @return the dashboardId to display in the WebView
     */
    @SuppressWarnings("unchecked")
    public Long getDashboardId() {
        return (Long) arguments.get("dashboardId");
    }


    /**
     * Getter method to get a shared url for the WebView
     *
     * @return the url to display in the WebView
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public Uri getSharedUrl() {
        return (Uri) arguments.get("sharedUrl");
    }


    /**
     * Converts the data of the argument object to a {@link Bundle} object.
     *
     * @return the {@link Bundle} with the argument data
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle result = new Bundle();
        if (arguments.containsKey("dashboardId")) {
            Long dashboardId = (Long) arguments.get("dashboardId");
            // Long is not Parcelable, so a non-null id is written with putSerializable. Only a
            // null id takes the putParcelable branch.
            if (Parcelable.class.isAssignableFrom(Long.class) || dashboardId == null) {
                result.putParcelable("dashboardId", (Parcelable) Parcelable.class.cast(dashboardId));
            } else if (Serializable.class.isAssignableFrom(Long.class)) {
                result.putSerializable("dashboardId", (Serializable) Serializable.class.cast(dashboardId));
            } else {
                throw new UnsupportedOperationException(Long.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }

        }
        if (arguments.containsKey("sharedUrl")) {
            Uri sharedUrl = (Uri) arguments.get("sharedUrl");
            // Uri is Parcelable, so this branch is always taken.
            if (Parcelable.class.isAssignableFrom(Uri.class) || sharedUrl == null) {
                result.putParcelable("sharedUrl", (Parcelable) Parcelable.class.cast(sharedUrl));
            } else if (Serializable.class.isAssignableFrom(Uri.class)) {
                result.putSerializable("sharedUrl", (Serializable) Serializable.class.cast(sharedUrl));
            } else {
                throw new UnsupportedOperationException(Uri.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }

        }
        return result;
    }


    /**
     * Converts the data of the argument object to a {@link SavedStateHandle} object.
     *
     * @return the {@link SavedStateHandle} with the argument data
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle result = new SavedStateHandle();
        if (arguments.containsKey("dashboardId")) {
            Long dashboardId = (Long) arguments.get("dashboardId");
            // Same branch choice as in toBundle: a non-null Long is stored as Serializable.
            if (Parcelable.class.isAssignableFrom(Long.class) || dashboardId == null) {
                result.set("dashboardId", (Parcelable) Parcelable.class.cast(dashboardId));
            } else if (Serializable.class.isAssignableFrom(Long.class)) {
                result.set("dashboardId", (Serializable) Serializable.class.cast(dashboardId));
            } else {
                throw new UnsupportedOperationException(Long.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }

        }
        if (arguments.containsKey("sharedUrl")) {
            Uri sharedUrl = (Uri) arguments.get("sharedUrl");
            // Same as in toBundle: a Uri is always stored as Parcelable.
            if (Parcelable.class.isAssignableFrom(Uri.class) || sharedUrl == null) {
                result.set("sharedUrl", (Parcelable) Parcelable.class.cast(sharedUrl));
            } else if (Serializable.class.isAssignableFrom(Uri.class)) {
                result.set("sharedUrl", (Serializable) Serializable.class.cast(sharedUrl));
            } else {
                throw new UnsupportedOperationException(Uri.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }

        }
        return result;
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
        WebviewFragmentArgs that = (WebviewFragmentArgs) object;
        // Key presence is compared before the values, so an absent key and a key holding null are
        // not treated as equal.
        if (arguments.containsKey("dashboardId") != that.arguments.containsKey("dashboardId")) {
            return false;
        }
        if (getDashboardId() != null ? !getDashboardId().equals(that.getDashboardId()) : that.getDashboardId() != null) {
            return false;
        }
        if (arguments.containsKey("sharedUrl") != that.arguments.containsKey("sharedUrl")) {
            return false;
        }
        if (getSharedUrl() != null ? !getSharedUrl().equals(that.getSharedUrl()) : that.getSharedUrl() != null) {
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        int result = 1;
        // Worked example: with dashboardId 5 and no sharedUrl, the result is (31·1 + 5)·31 + 0 =
        // 1116.
        result = 31 * result + (getDashboardId() != null ? getDashboardId().hashCode() : 0);
        result = 31 * result + (getSharedUrl() != null ? getSharedUrl().hashCode() : 0);
        return result;
    }


    @Override
    public String toString() {
        return "WebviewFragmentArgs{"
                + "dashboardId=" + getDashboardId()
                + ", sharedUrl=" + getSharedUrl()
                + "}";
    }


    /**
     * Builder class for {@link WebviewFragmentArgs}.
     */
    public static final class Builder {

        /**
         * The HashMap where the Arguments get stored in.
         */
        private final HashMap arguments = new HashMap();


        /**
         * Create a new {@link Builder} with the data from an {@link WebviewFragmentArgs}
         * Object.
         *
         * @param original
         *          the original {@link WebviewFragmentArgs} Object to construct the {@link Builder}
         */
        public Builder(@NonNull WebviewFragmentArgs original) {
            // Copies the entries of the original, so changes made through this builder leave the
            // original unchanged.
            this.arguments.putAll(original.arguments);
        }


        /**
         * Create a new {@link Builder} with the required arguments.
         *
         * @param dashboardId
         *          the dashboardId argument
         * @param sharedUrl
         *          the sharedUrl argument
         */
        @SuppressWarnings("unchecked")
        public Builder(@NonNull Long dashboardId, @NonNull Uri sharedUrl) {
            // dashboardId is checked and stored before sharedUrl is checked. A null dashboardId
            // throws before sharedUrl is looked at.
            if (dashboardId == null) {
                throw new IllegalArgumentException("Argument \"dashboardId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("dashboardId", dashboardId);
            if (sharedUrl == null) {
                throw new IllegalArgumentException("Argument \"sharedUrl\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sharedUrl", sharedUrl);
        }


        @NonNull
        public WebviewFragmentArgs build() {
            // The new instance copies the map, so reusing this builder afterwards does not change
            // instances already built.
            WebviewFragmentArgs result = new WebviewFragmentArgs(arguments);
            return result;
        }


        /**
         * Setter method for the Argument dashboardId
         *
         * @param dashboardId
         *          the Argument value to set
         * @return
         *          the {@link Builder} with the set data
         */
        @NonNull
        public Builder setDashboardId(@NonNull Long dashboardId) {
            // Rejects null here as well, so a builder cannot be given a null id after
            // construction.
            if (dashboardId == null) {
                throw new IllegalArgumentException("Argument \"dashboardId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("dashboardId", dashboardId);
            return this;
        }


        /**
         * Setter method for the Argument sharedUrl
         *
         * @param sharedUrl
         *          the Argument value to set
         * @return
         *          the {@link Builder} with the set data
         */
        @NonNull
        public Builder setSharedUrl(@NonNull Uri sharedUrl) {
            if (sharedUrl == null) {
                throw new IllegalArgumentException("Argument \"sharedUrl\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sharedUrl", sharedUrl);
            return this;
        }


        /**
         * Getter method to get the dashboardId for the WebView
         *
         * @return the dashboardId to display in the WebView
         */
        @SuppressWarnings("unchecked")
        public Long getDashboardId() {
            return (Long) arguments.get("dashboardId");
        }


        /**
         * Getter method to get a shared url for the WebView
         *
         * @return the url to display in the WebView
         */
        @Nullable
        @SuppressWarnings("unchecked")
        public Uri getSharedUrl() {
            return (Uri) arguments.get("sharedUrl");
        }
    }
}
