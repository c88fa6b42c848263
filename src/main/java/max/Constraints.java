/*
 * Holds a set of background-work conditions and compares them by value: network type, battery,
 * charging, idle and storage flags, and content URI triggers with their two delays. NONE is built
 * once from an empty Builder, so it carries every default. The Builder constructor resets each
 * flag to false and the network type to NOT_REQUIRED, and it takes the builder's trigger set only
 * on API 24 and above. The copy constructor copies the flags, the network type and the trigger
 * set, while both delays stay at -1.
 */
package max;

import android.os.Build;

import androidx.work.NetworkType;
import androidx.work.ContentUriTriggers;

public final class Constraints {
    public static final Constraints NONE;
    public NetworkType requiredNetworkType;
    /**
     * -1 means no delay is set; every constructor leaves both delays at -1.
     */
    public long triggerMaxContentDelay;
    public long triggerContentUpdateDelay;
    /**
     * The copy constructor assigns the other instance's object here, so both instances then refer
     * to the same trigger object.
     */
    public ContentUriTriggers contentUriTriggers;
    public boolean batteryNotLow;
    public boolean requiresCharging;
    public boolean requiresDeviceIdle;
    public boolean requiresStorageNotLow;

    static {
        Builder builder = new Builder();
        NONE = new Constraints(builder);
    }

    public Constraints(Builder builder) {
        requiredNetworkType = NetworkType.NOT_REQUIRED;
        triggerMaxContentDelay = -1L;
        triggerContentUpdateDelay = -1L;
        contentUriTriggers = new ContentUriTriggers();
        batteryNotLow = false;
        int sdk = Build.VERSION.SDK_INT;
        requiresCharging = false;
        requiredNetworkType = NetworkType.NOT_REQUIRED;
        requiresDeviceIdle = false;
        requiresStorageNotLow = false;
        // Below API 24 the fresh empty trigger set made above is kept, so hasContentUriTriggers
        // returns false.
        if (sdk >= 24) {
            contentUriTriggers = builder.triggers;
            triggerMaxContentDelay = -1L;
            triggerContentUpdateDelay = -1L;
        }
    }

    public Constraints(Constraints other) {
        requiredNetworkType = NetworkType.NOT_REQUIRED;
        triggerMaxContentDelay = -1L;
        triggerContentUpdateDelay = -1L;
        contentUriTriggers = new ContentUriTriggers();
        batteryNotLow = other.batteryNotLow;
        requiresCharging = other.requiresCharging;
        requiredNetworkType = other.requiredNetworkType;
        requiresDeviceIdle = other.requiresDeviceIdle;
        requiresStorageNotLow = other.requiresStorageNotLow;
        contentUriTriggers = other.contentUriTriggers;
    }

    public Constraints() {
        requiredNetworkType = NetworkType.NOT_REQUIRED;
        triggerMaxContentDelay = -1L;
        triggerContentUpdateDelay = -1L;
        contentUriTriggers = new ContentUriTriggers();
    }

    public boolean hasContentUriTriggers() {
        // True only when at least one trigger is present; NONE and the no-argument constructor
        // both give false.
        return contentUriTriggers.size() > 0;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && Constraints.class == o.getClass()) {
            Constraints that = (Constraints)o;
            if(batteryNotLow != that.batteryNotLow) {
                return false;
            } else if(requiresCharging != that.requiresCharging) {
                return false;
            } else if(requiresDeviceIdle != that.requiresDeviceIdle) {
                return false;
            } else if(requiresStorageNotLow != that.requiresStorageNotLow) {
                return false;
            } else if(triggerMaxContentDelay != that.triggerMaxContentDelay) {
                return false;
            } else if(triggerContentUpdateDelay != that.triggerContentUpdateDelay) {
                return false;
            } else if(requiredNetworkType != that.requiredNetworkType) {
                return false;
            } else {
                return contentUriTriggers.equals(that.contentUriTriggers);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the network type hash and the four flags, as 1 or 0, with multiplier 31. Example:
        // with every flag false the result is h·31^5, where h is the network type hash.
        int result = ((((requiredNetworkType.hashCode() * 31 + (batteryNotLow ? 1 : 0)) * 31
                + (requiresCharging ? 1 : 0)) * 31 + (requiresDeviceIdle ? 1 : 0)) * 31
                + (requiresStorageNotLow ? 1 : 0)) * 31;
        // Each long delay is folded to an int by XORing its high and low halves; for -1 both
        // halves are all ones, so each delay contributes 0.
        long maxDelay = this.triggerMaxContentDelay;
        long updateDelay = this.triggerContentUpdateDelay;
        // The trigger hash is added last instead of multiplied in; it still depends only on fields
        // that equals compares, so equal objects hash equally.
        return contentUriTriggers.hashCode()
                + ((result + (int) (maxDelay ^ maxDelay >>> 32)) * 31 + (int) (updateDelay ^ updateDelay >>> 32)) * 31;
    }

    public static final class Builder {
        /**
         * Only the trigger set is carried; the Constraints(Builder) constructor reads nothing else
         * from it.
         */
        public ContentUriTriggers triggers = new ContentUriTriggers();
    }
}
