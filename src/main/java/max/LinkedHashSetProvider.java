/*
 * Supplies a fresh empty LinkedHashSet, which keeps insertion order, on every get(); the
 * constructor keeps nothing.
 */
package max;

import java.util.LinkedHashSet;

public class LinkedHashSetProvider implements ValueProvider<Object> {

  public LinkedHashSetProvider(ObjectCreatorFactory creatorFactory) {}

  @Override
  public Object get() {
    return new LinkedHashSet<>();
  }
}
