/*
 * ServiceLocator2 looks up services through per-class providers, for single instances and for
 * sets.
 */
package max;

import java.util.Set;

public abstract class ServiceLocator2 {
  public ServiceLocator2(int i) {
  }

  public abstract <T> ServiceProvider<T> getProvider(Class<T> cls);

  public abstract <T> ServiceProvider<Set<T>> getSetProvider(Class<T> cls);

  public <T> T get(Class<T> cls) {
    ServiceProvider<T> provider = getProvider(cls);
    // A missing provider yields null.
    if (provider == null) {
      return null;
    }
    return provider.get();
  }

  public <T> Set<T> getAll(Class<T> cls) {
    // There is no null check here, so a null set provider throws NullPointerException.
    return (Set) getSetProvider(cls).get();
  }
}
