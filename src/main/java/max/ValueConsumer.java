package max;

import androidx.lifecycle.Observer;

/**
 * Has a single method, so a lambda can implement it.
 * It is LiveData's Observer: an implementation overrides either accept or onChanged, and each
 * passes the value on to the other.
 */
public interface ValueConsumer<T> extends Observer<T> {
  default void accept(T value) {
    onChanged(value);
  }

  @Override
  default void onChanged(T value) {
    accept(value);
  }
}
