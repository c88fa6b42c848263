/*
 * Method annotation kept at runtime, so reflection can read its single string label, which is
 * empty by default.
 */
package max;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MethodLabel
{
    public String value() default "";
}
