/*
 * Creates time marks from System.nanoTime and reports the time elapsed since a mark as a packed
 * duration Long. markNow stores the current reading together with the owning source, and
 * elapsedNow reads the source's unit to convert the difference. The difference is encoded in
 * nanoseconds or in milliseconds depending on its size. A zero offset is then combined with it
 * using the packed-duration addition rules.
 */
package max

import java.util.concurrent.TimeUnit

public abstract class AbstractTimeSource(@JvmField val unit: TimeUnit) {
    /**
     * The mark holds no offset, so elapsedNow measures from exactly this reading.
     */
    open fun markNow(): ComparableTimeMark {
        return TimeMark(System.nanoTime(), this, 0L)
    }

    class TimeMark(
        @JvmField val startedAt: Long,
        @JvmField val timeSource: AbstractTimeSource,
        offset: Long
    ) : ComparableTimeMark() {
        override fun elapsedNow(): Long {
            val elapsed = System.nanoTime() - startedAt
            val unit = timeSource.unit
            // Largest nanosecond count that is kept at nanosecond precision, expressed in the source unit
            val maxInUnit = unit.convert(4611686018426999999L, TimeUnit.NANOSECONDS)
            var result: Long
            // Readings outside the nanosecond range in either direction use the millisecond
            // encoding, clamped to the millisecond limits; all others are stored in nanoseconds.
            // For example, with unit NANOSECONDS, maxInUnit equals the constant itself, so an
            // elapsed value of 5000 takes the nanosecond branch.
            if (-maxInUnit > elapsed || maxInUnit < elapsed) {
                result = DurationFactory.fromMillis(
                    TimeUnit.MILLISECONDS.convert(elapsed, unit)
                        .coerceIn(-4611686018427387903L, 4611686018427387903L)
                )
            } else {
                result = DurationFactory.fromNanos(TimeUnit.NANOSECONDS.convert(elapsed, unit))
            }

            // Offset added to the reading; marks carry no offset
            val offsetValue = 0L
            // An infinite result is kept unless the offset is also infinite with the opposite
            // sign, which shows as a negative xor.
            if (Duration.isInfinite(result)) {
                if (Duration.isInfinite(offsetValue) && (offsetValue xor result) < 0L) {
                    throw IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.")
                }
            } else if (Duration.isInfinite(offsetValue)) {
                result = offsetValue
            } else {
                // The lowest bit tells whether the value is held in milliseconds
                val resultUnitBit = result.toInt() and 1
                // When both sides use the same unit, the unit bit is shifted out and the
                // magnitudes are added. For example, 3 ms plus 0 gives a sum of 3, which is inside
                // the millisecond threshold, so it is re-encoded as 3,000,000 ns.
                if (resultUnitBit == (offsetValue.toInt() and 1)) {
                    val sum = (result shr 1) + (offsetValue shr 1)
                    if (Duration.isInNanos(result)) {
                        if (-4611686018426999999L > sum || 4611686018426999999L < sum) {
                            result = DurationFactory.fromMillis(sum / 1000000)
                        } else {
                            result = DurationFactory.fromNanos(sum)
                        }
                    } else if (-4611686018426L > sum || 4611686018426L < sum) {
                        result = DurationFactory.fromMillis(sum.coerceIn(-4611686018427387903L, 4611686018427387903L))
                    } else {
                        result = DurationFactory.fromNanos(sum * 1000000)
                    }
                } else if (resultUnitBit == 1) {
                    result = Duration.addMixedRanges(result shr 1, offsetValue shr 1)
                } else {
                    result = Duration.addMixedRanges(offsetValue shr 1, result shr 1)
                }
            }
            return result
        }
    }
}
