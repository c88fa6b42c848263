package max

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * The tracked calls by call ID, behind a read-write lock. The blocks given to [withReadLock] and
 * [withWriteLock] work on [map] while holding the lock; the other readers return copies.
 */
class CallTable(initialCapacity: Int) {
    val map = HashMap<Int, Call>(initialCapacity)
    private val lock = ReentrantReadWriteLock()

    /** The live entries of the table; removing through their iterator removes the call. */
    val entries: MutableSet<MutableMap.MutableEntry<Int, Call>> get() = map.entries

    fun <T> withReadLock(block: CallTable.() -> T): T = lock.read { block() }

    fun <T> withWriteLock(block: CallTable.() -> T): T = lock.write { block() }

    fun count(): Int = withReadLock { map.size }

    fun values(): List<Call> = withReadLock { ArrayList(map.values) }

    fun keys(): Set<Int> = withReadLock { HashSet(map.keys) }

    fun callIds(): List<Int> = withReadLock { ArrayList(map.keys) }

    fun snapshot(): List<Call> = values()
}
