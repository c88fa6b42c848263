package max;

import java.util.Collection;
import java.util.List;

public interface ConfigurationSource extends BaseSource {
    /**
     * Takes a Scheduler2 and returns another ConfigurationSource.
     */
    ConfigurationSource withConfig(Scheduler2 scheduler);

    List<TypeParameter> getItems();

    SourceSettings getSettings();

    boolean isEnabled();

    Collection<ComparableKey> getEntries();

    BuiltIns getPolicy();
}
