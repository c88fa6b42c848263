/*
 * Exposes a list of dependencies, a provider and a readiness flag.
 */
package max;

import java.util.List;

public interface ModuleDescriptorInfo extends ClassifierMarker {
    List<TypeMarker> getDependencies();

    Marker2 getProvider();

    boolean isReady();
}
