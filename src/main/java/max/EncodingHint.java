/*
 * Parameter annotation kept at run time, so reflection can read its encoding, which defaults to
 * "binary".
 */
package max;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface EncodingHint {
    String encoding() default "binary";
}
