/*
 * Holds a tag and timestamp beside a required time provider; nothing here sets tag or timestamp,
 * which start null and zero.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class TimedValue {
    public static final AppLog2 logger = new AppLog2(TimedValue.class);
    public String tag;
    public long timestamp;
    public final TimeProvider timeUtils;

    public TimedValue(TimeProvider timeUtils) {
        Intrinsics.checkNotNullParameter(timeUtils, "timeUtils");
        this.timeUtils = timeUtils;
    }
}
