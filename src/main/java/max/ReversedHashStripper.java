package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Reverses the input, then passes it to StringsKt.replace with "#" and an empty string. Example: "ab#c"
 * becomes "c#ba" before that step.
 */
public final class ReversedHashStripper extends Lambda implements Function1 {
    public static final ReversedHashStripper INSTANCE = new ReversedHashStripper();

    @Override
    public Object invoke(Object p1) {
        String string = (String)p1;
        Intrinsics.checkNotNullParameter(string, "it");
        Intrinsics.checkNotNullParameter(string, "$this$reversed");
        StringBuilder reversed = new StringBuilder((CharSequence) string).reverse();
        Intrinsics.checkNotNullExpressionValue(reversed, "StringBuilder(this).reverse()");
        return StringsKt.replace(reversed.toString(), "#", "", false);
    }

    public ReversedHashStripper() {
        super(1);
    }
}
