package max

/**
 * Room access to the ContactGroup table: the group under which the app keeps its contacts in the
 * native address book. ContactGroupDao is the generated implementation.
 */
abstract class ContactGroupDaoBase {
    /** Inserts one [ContactGroupEntity], returning its row id. */
    abstract suspend fun insert(entity: Any): Long

    abstract suspend fun insertAll(groups: List<@JvmWildcard ContactGroupEntity>): List<Long>

    /** Updates one [ContactGroupEntity] by its key, returning the number of rows changed. */
    abstract suspend fun update(entity: Any): Int

    abstract suspend fun updateAll(groups: List<@JvmWildcard ContactGroupEntity>): Int

    abstract suspend fun deleteAll(): Unit

    /** The first group not flagged as deleted, or null. */
    abstract suspend fun getActiveGroup(): ContactGroupEntity?
}
