/*
 * Parameter annotation with a value, empty by default, and an encoding name, "binary" by default,
 * both readable at runtime.
 */
package max;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParameterEncoding {
    String encoding() default "binary";

    String value() default "";
}
