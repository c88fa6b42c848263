package max;

import java.util.Arrays;

/** Kotlin's String.format(format, *args) as the decompiled callers call it. */
public final class FormatKt {
    private FormatKt() {
    }

    /** Formats the first count arguments with format; the last parameter is the checked expression's text. */
    public static String format(Object[] args, int count, String format, String expression) {
        String result = String.format(format, Arrays.copyOf(args, count));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, expression);
        return result;
    }
}
