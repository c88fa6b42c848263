/*
 * Marks a method parameter as a named query parameter and keeps the marking at runtime for
 * reflection. value gives the name, and encoded defaults to false.
 */
package max;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
@Documented
public @interface QueryParam {
    boolean encoded() default false;

    String value();
}
