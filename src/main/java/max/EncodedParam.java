/*
 * Documented annotation for method parameters, kept at runtime, carrying a single encoded flag.
 */
package max;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface EncodedParam {

    /**
     * False when the annotation leaves it out.
     */
    boolean encoded() default false;
}
