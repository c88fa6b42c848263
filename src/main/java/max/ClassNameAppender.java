/*
 * Appends the Koin full name of the class's Kotlin class, then the separator character, and
 * returns the builder's whole content, including any earlier text.
 */
package max;

import kotlin.jvm.internal.Reflection;
import org.koin.ext.KClassExtKt;

public final class ClassNameAppender {
    public static String appendClassName(Class cls, StringBuilder sb, char c) {
        sb.append(KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(cls)));
        sb.append(c);
        return sb.toString();
    }
}
