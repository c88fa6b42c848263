package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reverses the input, then passes it to pk3.r0 with "#" and an empty string. Example: "ab#c"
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
        return pk3.r0(reversed.toString(), "#", "", false, 4);
    }

    public ReversedHashStripper() {
        super(1);
    }
}
