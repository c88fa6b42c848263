/*
 * Holds one telemetry event: four int header fields (module, category, action, source) and five
 * int-keyed maps of boolean, int, long, string and double values. Events are made only through
 * LogEventBuilder, which gathers header values and map entries and then hands its own map objects
 * to the private constructor. As a result, the event and its builder share the same maps. Finished
 * events go to MonitorLogService.eventTrack.
 */
package com.belrozo.videobox.eventlog;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.belrozo.videobox.ptapp.MonitorLogService;

import androidx.collection.SparseArrayCompat;

public final class LogEvent {
    private static final int UNSET = -1;
    private final SparseArray<Double> doubleValues;
    private final SparseArray<String> stringValues;
    private final SparseArrayCompat<Long> longValues;
    private final SparseIntArray intValues;
    private final SparseBooleanArray booleanValues;
    private final int action;
    private final int category;
    private final int module;
    private final int source;

    /**
     * Each header setter writes all four header fields, so the last one called decides the whole
     * header. A put on a key that is already present replaces the earlier value.
     */
    public static final class LogEventBuilder {
        private SparseArray<Double> doubleValues = new SparseArray<>();
        private SparseArray<String> stringValues = new SparseArray<>();
        private SparseArrayCompat<Long> longValues = new SparseArrayCompat<>();
        private SparseIntArray intValues = new SparseIntArray();
        private SparseBooleanArray booleanValues = new SparseBooleanArray();
        private int action;
        private int category;
        private int module;
        private int source;

        /**
         * Module is reset to 0. For example, arguments (1, 4, 8) give module 0, category 1, action
         * 4 and source 8.
         */
        public final LogEventBuilder setCategoryActionSource(int i, int i2, int i3) {
            this.module = 0;
            this.category = i;
            this.action = i2;
            this.source = i3;
            return this;
        }

        /**
         * Category is cleared to 0 and source to -1, so calling this after setCategoryActionSource
         * throws those values away.
         */
        public final LogEventBuilder setAction(int i) {
            this.module = 0;
            this.category = 0;
            this.action = i;
            this.source = -1;
            return this;
        }

        public final LogEventBuilder putBoolean(int i, boolean z) {
            this.booleanValues.put(i, z);
            return this;
        }

        // The value is always stored under key 21.
        public final LogEventBuilder putInt(int i) {
            this.intValues.put(21, i);
            return this;
        }

        public final LogEventBuilder putLong(int i, long j) {
            this.longValues.put(i, j);
            return this;
        }

        public final LogEventBuilder putString(int i, String str) {
            this.stringValues.put(i, str);
            return this;
        }

        private LogEventBuilder putDouble(int i, double d) {
            this.doubleValues.put(i, d);
            return this;
        }

        /**
         * The maps are passed by reference and not copied. Puts made on this builder after build()
         * also show up in the returned event, and events built from one builder share their maps.
         */
        public final LogEvent build() {
            return new LogEvent(this.module, this.category, this.action, this.source, this.booleanValues, this.intValues, this.longValues, this.stringValues, this.doubleValues);
        }
    }

    /**
     * Like the other map getters, this returns the event's own map, so a caller that changes it
     * changes the event.
     */
    public final SparseArray<Double> getDoubleValues() {
        return this.doubleValues;
    }

    public final SparseArray<String> getStringValues() {
        return this.stringValues;
    }

    public final SparseArrayCompat<Long> getLongValues() {
        return this.longValues;
    }

    public final SparseIntArray getIntValues() {
        return this.intValues;
    }

    public final SparseBooleanArray getBooleanValues() {
        return this.booleanValues;
    }

    public final int getAction() {
        return this.action;
    }

    public final int getCategory() {
        return this.category;
    }

    public final int getModule() {
        return this.module;
    }

    public final int getSource() {
        return this.source;
    }

    private LogEvent(int i, int i2, int i3, int i4, SparseBooleanArray sparseBooleanArray, SparseIntArray sparseIntArray, SparseArrayCompat<Long> sparseArrayCompat, SparseArray<String> sparseArray, SparseArray<Double> sparseArray2) {
        this.module = i;
        this.category = i2;
        this.action = i3;
        this.source = i4;
        this.booleanValues = sparseBooleanArray;
        this.intValues = sparseIntArray;
        this.longValues = sparseArrayCompat;
        this.stringValues = sparseArray;
        this.doubleValues = sparseArray2;
    }

    /**
     * Returns whatever boolean MonitorLogService.eventTrack reports for this event.
     */
    private boolean track() {
        return MonitorLogService.eventTrack(this);
    }
}
