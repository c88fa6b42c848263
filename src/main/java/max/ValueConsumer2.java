/*
 * ValueConsumer2 is a single-method callback that accepts one value of type T.
 */
package max;

public interface ValueConsumer2<T> {
  void accept(T obj);
}
