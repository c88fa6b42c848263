/*
 * Marker annotation for method parameters. It is kept at runtime so reflection can read it, and it
 * carries no values.
 */
package max;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ParameterMarker2 {
}
