/*
 * Android InputFilter that keeps only characters whose one-character string fully matches the
 * regex of the PatternHolder it was given. A SpannableStringBuilder source is edited in place and
 * returned itself, keeping its spans; any other source yields a new plain String of accepted
 * characters. Both paths return null when nothing was rejected, which tells the framework to
 * accept the input as is.
 */
package max;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public final class PatternInputFilter implements InputFilter {
    public final PatternSource pattern;

    public PatternInputFilter(PatternSource pattern) {
        this.pattern = pattern;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(dest, "dest");
        CharSequence charSequence = null;
        if (source instanceof SpannableStringBuilder) {
            boolean changed = false;
            // Walk backwards so deletions don't shift the characters still to check
            for (int i = end - 1; start <= i; i--) {
                char charAt = source.charAt(i);
                // pattern must be a PatternHolder, or this cast throws ClassCastException.
                String str = ((PatternHolder) pattern).regex;
                Patterns.Pattern2 pattern2 = Patterns.companion;
                Intrinsics.checkNotNullParameter(str, "$it");
                // Pattern.matches must match the whole one-character string, and it compiles the
                // regex again for every character.
                if (!Pattern.matches(str, String.valueOf(charAt))) {
                    ((SpannableStringBuilder) source).delete(i, i + 1);
                    changed = true;
                }
            }
            // Returning the edited source itself signals a replacement; null means keep the input
            // unchanged.
            charSequence = !changed ? null : source;
        } else {
            boolean filtered = false;
            StringBuilder sb = new StringBuilder();
            while (start < end) {
                char charAt2 = source.charAt(start);
                String regex = ((PatternHolder) pattern).regex;
                Patterns.Pattern2 pattern2 = Patterns.companion;
                Intrinsics.checkNotNullParameter(regex, "$it");
                // Example: regex "[0-9]" over "a1b" rejects a and b, so the filter returns "1".
                if (Pattern.matches(regex, String.valueOf(charAt2))) {
                    sb.append(charAt2);
                } else {
                    filtered = true;
                }
                start++;
            }
            if (filtered) {
                charSequence = sb.toString();
            }
        }
        return charSequence;
    }

    public interface PatternSource {
    }
}
