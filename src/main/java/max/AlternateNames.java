/*
 * Annotation kept at runtime on fields and methods. It carries one required name and an optional
 * array of further names, which is empty by default.
 */
package max;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AlternateNames {
    String value(); // default name
    String[] alternate() default {}; // alternate names
}
