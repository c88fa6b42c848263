package max

import androidx.lifecycle.LiveData

/**
 * Room DAO over the mlhgs table, one row per hunt group the user belongs to, keyed by name.
 */
abstract class MlhgDao {
    abstract suspend fun insertAll(groups: List<HuntGroup>): Unit

    abstract suspend fun deleteAll(groups: List<HuntGroup>): Unit

    abstract suspend fun getAll(): List<HuntGroup>

    abstract suspend fun enableAll(): Unit

    abstract suspend fun setEnabled(name: String, enabled: Boolean): Unit

    abstract fun observeAll(): LiveData<List<HuntGroup>>

    abstract fun observeSummary(): LiveData<HuntGroupSummary>

    abstract suspend fun getNames(): List<String>

    abstract suspend fun existsByName(name: String): Boolean
}
