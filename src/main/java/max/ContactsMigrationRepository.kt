package max

/**
 * Flags of the one-off contact migrations that a database upgrade leaves to run (group contacts,
 * group favourites, contact favourites); each is cleared once its migration has run.
 */
class ContactsMigrationRepository : PreferenceStore() {

    override val preferenceName: String = "contacts_migration"

    fun getMigrationFlag(key: String, default: Boolean): Boolean = getBoolean(key, default)

    fun setMigrationFlag(key: String, value: Boolean) = putBoolean(key, value)

    /** True while any migration set by the upgrade has still to run. */
    fun isMigrating(): Boolean = MIGRATION_FLAGS.any { getBoolean(it, false) }

    companion object {
        private val MIGRATION_FLAGS =
            listOf("migrate_group_contacts", "migrate_group_favourites", "migrate_contact_favourites")
    }
}
