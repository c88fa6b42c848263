/*
 * Wraps a compiled java.util.regex pattern. matches requires the whole input to match, replaceAll
 * replaces every match, and toString gives back the source pattern.
 */
package max;

import java.io.Serializable;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public final class PatternMatcher implements Serializable {
    public final Pattern nativePattern;

    public PatternMatcher(String str) {
        // Compiling in the constructor makes an invalid pattern fail at once with
        // PatternSyntaxException.
        Pattern compile = Pattern.compile(str);
        Intrinsics.checkNotNullExpressionValue(compile, "Pattern.compile(pattern)");
        this.nativePattern = compile;
    }

    public final boolean matches(CharSequence input) {
        Intrinsics.checkNotNullParameter(input, "input");
        // matches() tests the entire input, so the pattern a+ matches "aaa" but not "aab".
        return this.nativePattern.matcher(input).matches();
    }

    public final String replaceAll(CharSequence charSequence, String str) {
        // The replacement follows Matcher rules, so $1 inserts group 1, and a literal $ or
        // backslash must be escaped.
        String replaceAll = this.nativePattern.matcher(charSequence).replaceAll(str);
        Intrinsics.checkNotNullExpressionValue(replaceAll, "nativePattern.matcher(in…).replaceAll(replacement)");
        return replaceAll;
    }

    @Override
    public String toString() {
        String pattern = this.nativePattern.toString();
        Intrinsics.checkNotNullExpressionValue(pattern, "nativePattern.toString()");
        return pattern;
    }
}
