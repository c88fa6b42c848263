/*
 * Marks a method parameter with an encoded flag that is false by default; runtime retention lets
 * reflection read it.
 */
package max;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.PARAMETER)
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface Encoded {

    boolean encoded() default false;

}
