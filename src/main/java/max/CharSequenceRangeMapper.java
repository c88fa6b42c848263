/*
 * One-argument function that returns the part of the captured text covered by an IntRange, both
 * ends included; for "hello" and 1..3 it returns "ell".
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.ranges.IntRange;

public final class CharSequenceRangeMapper extends Lambda implements Function1{
    public final CharSequence text;

    public Object invoke(Object p1){
        IntRange range = (IntRange) p1;
        Intrinsics.checkNotNullParameter(range, "it");
        return StringsKt.substring(this.text, range);
    }

    public CharSequenceRangeMapper(CharSequence s){
        super(1);
        this.text =s;
    }
}
