package max;

/**
 * Filter mappers are used to select only the correct objects out of a list and then convert
 * these objects into a different format.
 */
public interface FilterMapper<T, V> {

  /**
   * Whether the passed in object should be kept by this Filter.
   */
  boolean accepts(T t);

  /**
   * Convert the object to the new format.
   */
  V transform(T t);

}
