/*
 * A documented annotation, kept at runtime, that attaches a required name string to its target.
 */
package max;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Labeled {
  String name();
}
