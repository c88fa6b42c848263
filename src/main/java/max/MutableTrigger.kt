package max

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData whose values are events: each value triggered is handed to the observers attached
 * through [observe] once, and not replayed when an observer attaches later.
 */
class MutableTrigger<T> : MutableLiveData<T>() {
    /** Set when a value is waiting to be delivered; GuardedObserver clears it on delivery. */
    @JvmField
    val pending = AtomicBoolean(false)

    fun observe(owner: LifecycleOwner, observer: ValueConsumer<T>) {
        val guarded = GuardedObserver(this, observer, 0)
        super.observe(owner, Observer<T> { guarded.accept(it) })
    }

    /** Fires the trigger, with the given value or the current one again. */
    @Suppress("UNCHECKED_CAST")
    fun trigger(value: T? = this.value) {
        pending.set(true)
        setValue(value as T)
    }
}
