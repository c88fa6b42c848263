/*
 * Builds the string array that describes the migration settings: the global level, then an
 * optional under-migration entry, then one "@key:level" entry for each user-defined level.
 */
package max;

import java.util.Map;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MigrationKeyList extends Lambda<String[]> implements Function0<String[]> {
    public final MigrationSettings settings;

    public MigrationKeyList(MigrationSettings migrationInfo) {
        super(0);
        this.settings = migrationInfo;
    }

    @Override
    public String[] invoke() {
        MigrationSettings settings = this.settings;
        MutableListBuilder builder = new MutableListBuilder<>();
        builder.add(settings.globalLevel.description);
        SeverityLevel migrationLevel = settings.migrationLevel;
        if (migrationLevel != null) {
            // Added only when a migration level is set; for example, a description of warn gives
            // "under-migration:warn".
            builder.add(Intrinsics.stringPlus("under-migration:", migrationLevel.description));
        }
        for (Map.Entry<ChildKey, SeverityLevel> entry : settings.userDefinedLevels.entrySet()) {
            // The key is rendered by its toString, and the entries follow the map's iteration
            // order.
            builder.add(new StringBuilder().append('@').append(entry.getKey()).append(':').append(entry.getValue().description).toString());
        }
        // Finish the builder and make it read-only
        if (builder.backing != null) {
            throw new IllegalStateException();
        }
        builder.checkIsMutable();
        builder.readOnly = true;
        // Copies the entries into a new String array in the order they were added.
        return (String[]) builder.toArray(new String[0]);
    }
}
