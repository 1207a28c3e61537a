/*
 * Holds the five required navigation arguments (segment, user, statusChange, segmentStack,
 * segmentBackups) in one untyped HashMap keyed by argument name, and converts them to and from a
 * Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle read each key in a fixed
 * order. They reject a missing key or a null value with IllegalArgumentException and fill a fresh
 * instance. toBundle and toSavedStateHandle write back whichever keys the map holds. In code,
 * instances come from the Builder: its constructor demands all five values, its setters replace
 * them one at a time, and build copies its map into a new instance. Getters cast straight out of
 * the map, so values stay typed only because every way in checks or casts them by key.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentStatusChange;
import de.zalteto.procon.mobile.room.entity.SimpleUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * There are no public setters, so an instance's map changes only inside the two from* factories,
 * the private constructors and Builder.build.
 */
public class StSegmentDataInputFragmentArgs implements NavArgs {
    /**
     * Keys are the five argument names and values have mixed types, which is why the map is raw
     * and every getter casts. Both factories check all five keys before returning, and the Builder
     * rejects nulls, so an instance made by these paths always holds five non-null entries.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Used only by the two factories, which fill the still-empty map themselves before handing the
     * instance out.
     */
    private StSegmentDataInputFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private StSegmentDataInputFragmentArgs(HashMap argumentsMap) {
        // The entries are copied, so later Builder setter calls do not reach an instance that was
        // already built. For example, build(), then setUser(u2), then build() leaves the first
        // instance with the old user. The copy is shallow, so the two lists are shared objects.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static StSegmentDataInputFragmentArgs fromBundle(@NonNull Bundle bundle) {
        StSegmentDataInputFragmentArgs __result = new StSegmentDataInputFragmentArgs();
        // Without the app's class loader, the bundle may fail to recreate Parcelable or
        // Serializable values of the app's own classes such as Segment when the value is read.
        bundle.setClassLoader(StSegmentDataInputFragmentArgs.class.getClassLoader());
        // Keys are checked in the order segment, user, statusChange, segmentStack, segmentBackups,
        // and the first failure is the one reported. A bundle lacking both user and segmentBackups
        // throws naming only user.
        if (bundle.containsKey("segment")) {
            // This tests the declared class, not the stored value. If Segment implemented neither
            // interface, every call would throw UnsupportedOperationException even with the key
            // present.
            if (Parcelable.class.isAssignableFrom(Segment.class) || Serializable.class.isAssignableFrom(Segment.class)) {
                // The cast is unchecked against the key. A value of another type stored under
                // "segment" fails here with ClassCastException, not IllegalArgumentException.
                Segment segment = (Segment) bundle.get("segment");
                // A key that is present but holds null is rejected separately from a missing key,
                // so the two cases give different messages.
                if (segment == null) {
                    throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("segment", segment);
            } else {
                throw new UnsupportedOperationException(Segment.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"segment\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("user")) {
            if (Parcelable.class.isAssignableFrom(SimpleUser.class) || Serializable.class.isAssignableFrom(SimpleUser.class)) {
                SimpleUser user = (SimpleUser) bundle.get("user");
                if (user == null) {
                    throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("user", user);
            } else {
                throw new UnsupportedOperationException(SimpleUser.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("statusChange")) {
            if (Parcelable.class.isAssignableFrom(SegmentStatusChange.class) || Serializable.class.isAssignableFrom(SegmentStatusChange.class)) {
                SegmentStatusChange statusChange = (SegmentStatusChange) bundle.get("statusChange");
                if (statusChange == null) {
                    throw new IllegalArgumentException("Argument \"statusChange\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("statusChange", statusChange);
            } else {
                throw new UnsupportedOperationException(SegmentStatusChange.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"statusChange\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("segmentStack")) {
            // ArrayList implements Serializable, so this condition always holds for both list
            // arguments. The elements are not type-checked: any ArrayList is accepted whatever it
            // contains.
            if (Parcelable.class.isAssignableFrom(ArrayList.class) || Serializable.class.isAssignableFrom(ArrayList.class)) {
                ArrayList segmentStack = (ArrayList) bundle.get("segmentStack");
                if (segmentStack == null) {
                    throw new IllegalArgumentException("Argument \"segmentStack\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("segmentStack", segmentStack);
            } else {
                throw new UnsupportedOperationException(ArrayList.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"segmentStack\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("segmentBackups")) {
            if (Parcelable.class.isAssignableFrom(ArrayList.class) || Serializable.class.isAssignableFrom(ArrayList.class)) {
                ArrayList segmentBackups = (ArrayList) bundle.get("segmentBackups");
                if (segmentBackups == null) {
                    throw new IllegalArgumentException("Argument \"segmentBackups\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("segmentBackups", segmentBackups);
            } else {
                throw new UnsupportedOperationException(ArrayList.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"segmentBackups\" is missing and does not have an android:defaultValue");
        }
        // Reaching this line means all five keys were present and non-null.
        return __result;
    }

    @NonNull
    public static StSegmentDataInputFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        // This has the same contract and key order as fromBundle. Values are taken from the handle
        // directly, so no class loader is set and no Parcelable or Serializable check is made. A
        // wrongly typed value shows up only as ClassCastException.
        StSegmentDataInputFragmentArgs __result = new StSegmentDataInputFragmentArgs();
        if (savedStateHandle.contains("segment")) {
            Segment segment = (Segment) savedStateHandle.get("segment");
            if (segment == null) {
                throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("segment", segment);
        } else {
            throw new IllegalArgumentException("Required argument \"segment\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("user")) {
            SimpleUser user = (SimpleUser) savedStateHandle.get("user");
            if (user == null) {
                throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("user", user);
        } else {
            throw new IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("statusChange")) {
            SegmentStatusChange statusChange = (SegmentStatusChange) savedStateHandle.get("statusChange");
            if (statusChange == null) {
                throw new IllegalArgumentException("Argument \"statusChange\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("statusChange", statusChange);
        } else {
            throw new IllegalArgumentException("Required argument \"statusChange\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("segmentStack")) {
            ArrayList segmentStack = (ArrayList) savedStateHandle.get("segmentStack");
            if (segmentStack == null) {
                throw new IllegalArgumentException("Argument \"segmentStack\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("segmentStack", segmentStack);
        } else {
            throw new IllegalArgumentException("Required argument \"segmentStack\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("segmentBackups")) {
            ArrayList segmentBackups = (ArrayList) savedStateHandle.get("segmentBackups");
            if (segmentBackups == null) {
                throw new IllegalArgumentException("Argument \"segmentBackups\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("segmentBackups", segmentBackups);
        } else {
            throw new IllegalArgumentException("Required argument \"segmentBackups\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Segment getSegment() {
        // No null check is made here. For an instance from the factories or the Builder the value
        // is never null, and a value of the wrong type would fail at this cast.
        return (Segment) arguments.get("segment");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SimpleUser getUser() {
        return (SimpleUser) arguments.get("user");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SegmentStatusChange getStatusChange() {
        return (SegmentStatusChange) arguments.get("statusChange");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArrayList getSegmentStack() {
        // This returns the stored list itself, so changes to it also change this instance's
        // argument and any Builder or instance sharing the same list. The raw type fixes no
        // element type, so callers must cast the elements.
        return (ArrayList) arguments.get("segmentStack");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArrayList getSegmentBackups() {
        return (ArrayList) arguments.get("segmentBackups");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Only keys present in the map are written. For instances from the factories or the
        // Builder that is always all five.
        if (arguments.containsKey("segment")) {
            Segment segment = (Segment) arguments.get("segment");
            // Parcelable is tried first, so a class implementing both interfaces is stored with
            // putParcelable. The null test sends a null value down the Parcelable path, but the
            // non-null rules keep nulls out of the map.
            if (Parcelable.class.isAssignableFrom(Segment.class) || segment == null) {
                __result.putParcelable("segment", (Parcelable) Parcelable.class.cast(segment));
            } else if (Serializable.class.isAssignableFrom(Segment.class)) {
                __result.putSerializable("segment", (Serializable) Serializable.class.cast(segment));
            } else {
                throw new UnsupportedOperationException(Segment.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("user")) {
            SimpleUser user = (SimpleUser) arguments.get("user");
            if (Parcelable.class.isAssignableFrom(SimpleUser.class) || user == null) {
                __result.putParcelable("user", (Parcelable) Parcelable.class.cast(user));
            } else if (Serializable.class.isAssignableFrom(SimpleUser.class)) {
                __result.putSerializable("user", (Serializable) Serializable.class.cast(user));
            } else {
                throw new UnsupportedOperationException(SimpleUser.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("statusChange")) {
            SegmentStatusChange statusChange = (SegmentStatusChange) arguments.get("statusChange");
            if (Parcelable.class.isAssignableFrom(SegmentStatusChange.class) || statusChange == null) {
                __result.putParcelable("statusChange", (Parcelable) Parcelable.class.cast(statusChange));
            } else if (Serializable.class.isAssignableFrom(SegmentStatusChange.class)) {
                __result.putSerializable("statusChange", (Serializable) Serializable.class.cast(statusChange));
            } else {
                throw new UnsupportedOperationException(SegmentStatusChange.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("segmentStack")) {
            ArrayList segmentStack = (ArrayList) arguments.get("segmentStack");
            // ArrayList does not implement Parcelable, so both lists go through putSerializable
            // and are Java-serialized when the bundle is written. Elements that are not
            // Serializable make that write fail.
            if (Parcelable.class.isAssignableFrom(ArrayList.class) || segmentStack == null) {
                __result.putParcelable("segmentStack", (Parcelable) Parcelable.class.cast(segmentStack));
            } else if (Serializable.class.isAssignableFrom(ArrayList.class)) {
                __result.putSerializable("segmentStack", (Serializable) Serializable.class.cast(segmentStack));
            } else {
                throw new UnsupportedOperationException(ArrayList.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("segmentBackups")) {
            ArrayList segmentBackups = (ArrayList) arguments.get("segmentBackups");
            if (Parcelable.class.isAssignableFrom(ArrayList.class) || segmentBackups == null) {
                __result.putParcelable("segmentBackups", (Parcelable) Parcelable.class.cast(segmentBackups));
            } else if (Serializable.class.isAssignableFrom(ArrayList.class)) {
                __result.putSerializable("segmentBackups", (Serializable) Serializable.class.cast(segmentBackups));
            } else {
                throw new UnsupportedOperationException(ArrayList.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        // This mirrors toBundle key for key, choosing the Parcelable or Serializable cast in the
        // same order. The handle stores the same object references, not copies.
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("segment")) {
            Segment segment = (Segment) arguments.get("segment");
            if (Parcelable.class.isAssignableFrom(Segment.class) || segment == null) {
                __result.set("segment", (Parcelable) Parcelable.class.cast(segment));
            } else if (Serializable.class.isAssignableFrom(Segment.class)) {
                __result.set("segment", (Serializable) Serializable.class.cast(segment));
            } else {
                throw new UnsupportedOperationException(Segment.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("user")) {
            SimpleUser user = (SimpleUser) arguments.get("user");
            if (Parcelable.class.isAssignableFrom(SimpleUser.class) || user == null) {
                __result.set("user", (Parcelable) Parcelable.class.cast(user));
            } else if (Serializable.class.isAssignableFrom(SimpleUser.class)) {
                __result.set("user", (Serializable) Serializable.class.cast(user));
            } else {
                throw new UnsupportedOperationException(SimpleUser.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("statusChange")) {
            SegmentStatusChange statusChange = (SegmentStatusChange) arguments.get("statusChange");
            if (Parcelable.class.isAssignableFrom(SegmentStatusChange.class) || statusChange == null) {
                __result.set("statusChange", (Parcelable) Parcelable.class.cast(statusChange));
            } else if (Serializable.class.isAssignableFrom(SegmentStatusChange.class)) {
                __result.set("statusChange", (Serializable) Serializable.class.cast(statusChange));
            } else {
                throw new UnsupportedOperationException(SegmentStatusChange.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("segmentStack")) {
            ArrayList segmentStack = (ArrayList) arguments.get("segmentStack");
            if (Parcelable.class.isAssignableFrom(ArrayList.class) || segmentStack == null) {
                __result.set("segmentStack", (Parcelable) Parcelable.class.cast(segmentStack));
            } else if (Serializable.class.isAssignableFrom(ArrayList.class)) {
                __result.set("segmentStack", (Serializable) Serializable.class.cast(segmentStack));
            } else {
                throw new UnsupportedOperationException(ArrayList.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("segmentBackups")) {
            ArrayList segmentBackups = (ArrayList) arguments.get("segmentBackups");
            if (Parcelable.class.isAssignableFrom(ArrayList.class) || segmentBackups == null) {
                __result.set("segmentBackups", (Parcelable) Parcelable.class.cast(segmentBackups));
            } else if (Serializable.class.isAssignableFrom(ArrayList.class)) {
                __result.set("segmentBackups", (Serializable) Serializable.class.cast(segmentBackups));
            } else {
                throw new UnsupportedOperationException(ArrayList.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // The exact-class test means an instance of any other class, a subclass included, is never
        // equal.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        StSegmentDataInputFragmentArgs that = (StSegmentDataInputFragmentArgs) object;
        // For each argument the check runs in two steps: first whether both maps have the key,
        // then whether the values are equal, in the same order as the factories. The lists compare
        // element by element and in order, so [a, b] and [b, a] differ.
        if (arguments.containsKey("segment") != that.arguments.containsKey("segment")) {
            return false;
        }
        if (getSegment() != null ? !getSegment().equals(that.getSegment()) : that.getSegment() != null) {
            return false;
        }
        if (arguments.containsKey("user") != that.arguments.containsKey("user")) {
            return false;
        }
        if (getUser() != null ? !getUser().equals(that.getUser()) : that.getUser() != null) {
            return false;
        }
        if (arguments.containsKey("statusChange") != that.arguments.containsKey("statusChange")) {
            return false;
        }
        if (getStatusChange() != null ? !getStatusChange().equals(that.getStatusChange()) : that.getStatusChange() != null) {
            return false;
        }
        if (arguments.containsKey("segmentStack") != that.arguments.containsKey("segmentStack")) {
            return false;
        }
        if (getSegmentStack() != null ? !getSegmentStack().equals(that.getSegmentStack()) : that.getSegmentStack() != null) {
            return false;
        }
        if (arguments.containsKey("segmentBackups") != that.arguments.containsKey("segmentBackups")) {
            return false;
        }
        if (getSegmentBackups() != null ? !getSegmentBackups().equals(that.getSegmentBackups()) : that.getSegmentBackups() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The value is a base-31 polynomial over the five values, in the same order equals uses,
        // with null counting as 0. If all five were null it would be 31^5 = 28629151. Key presence
        // is not hashed, but an absent key reads as null just as in equals, so equal instances
        // still hash alike.
        int result = 1;
        result = 31 * result + (getSegment() != null ? getSegment().hashCode() : 0);
        result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
        result = 31 * result + (getStatusChange() != null ? getStatusChange().hashCode() : 0);
        result = 31 * result + (getSegmentStack() != null ? getSegmentStack().hashCode() : 0);
        result = 31 * result + (getSegmentBackups() != null ? getSegmentBackups().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Each value is printed with its own toString, and the lists print their elements.
        return "StSegmentDataInputFragmentArgs{"
                + "segment=" + getSegment()
                + ", user=" + getUser()
                + ", statusChange=" + getStatusChange()
                + ", segmentStack=" + getSegmentStack()
                + ", segmentBackups=" + getSegmentBackups()
                + "}";
    }

    /**
     * The Builder keeps its own map. It is the only public way to create an instance from code and
     * to derive a changed copy of an existing one.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Each value is checked and stored in turn, so a null argument throws before the
         * constructor returns and no partly filled Builder escapes.
         */
        public Builder(@NonNull Segment segment, @NonNull SimpleUser user,
                @NonNull SegmentStatusChange statusChange, @NonNull ArrayList segmentStack,
                @NonNull ArrayList segmentBackups) {
            if (segment == null) {
                throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
            }
            arguments.put("segment", segment);
            if (user == null) {
                throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
            }
            arguments.put("user", user);
            if (statusChange == null) {
                throw new IllegalArgumentException("Argument \"statusChange\" is marked as non-null but was passed a null value.");
            }
            arguments.put("statusChange", statusChange);
            if (segmentStack == null) {
                throw new IllegalArgumentException("Argument \"segmentStack\" is marked as non-null but was passed a null value.");
            }
            arguments.put("segmentStack", segmentStack);
            if (segmentBackups == null) {
                throw new IllegalArgumentException("Argument \"segmentBackups\" is marked as non-null but was passed a null value.");
            }
            arguments.put("segmentBackups", segmentBackups);
        }

        public Builder(@NonNull StSegmentDataInputFragmentArgs original) {
            // This is a shallow copy of the original's map: the segment, user, status change and
            // both lists are the same objects, so changing a list through either side affects
            // both.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public StSegmentDataInputFragmentArgs build() {
            // Each call copies the current map into a new instance, so build may be called
            // repeatedly and the results stay independent of later setter calls.
            StSegmentDataInputFragmentArgs result = new StSegmentDataInputFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setSegment(@NonNull Segment segment) {
            // Setters refuse null to keep the five non-null entries that the getters' @NonNull
            // promises depend on. Returning this allows chains such as new
            // Builder(...).setUser(u).build().
            if (segment == null) {
                throw new IllegalArgumentException("Argument \"segment\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("segment", segment);
            return this;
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
        public Builder setStatusChange(@NonNull SegmentStatusChange statusChange) {
            if (statusChange == null) {
                throw new IllegalArgumentException("Argument \"statusChange\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("statusChange", statusChange);
            return this;
        }

        @NonNull
        public Builder setSegmentStack(@NonNull ArrayList segmentStack) {
            if (segmentStack == null) {
                throw new IllegalArgumentException("Argument \"segmentStack\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("segmentStack", segmentStack);
            return this;
        }

        @NonNull
        public Builder setSegmentBackups(@NonNull ArrayList segmentBackups) {
            if (segmentBackups == null) {
                throw new IllegalArgumentException("Argument \"segmentBackups\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("segmentBackups", segmentBackups);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Segment getSegment() {
            // These read the Builder's current values, which reflect the latest setter calls, not
            // any instance already built.
            return (Segment) arguments.get("segment");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public SimpleUser getUser() {
            return (SimpleUser) arguments.get("user");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public SegmentStatusChange getStatusChange() {
            return (SegmentStatusChange) arguments.get("statusChange");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ArrayList getSegmentStack() {
            return (ArrayList) arguments.get("segmentStack");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ArrayList getSegmentBackups() {
            return (ArrayList) arguments.get("segmentBackups");
        }
    }
}
