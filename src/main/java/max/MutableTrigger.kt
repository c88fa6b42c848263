package max

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData whose values are events: each value set or triggered is handed to the observers
 * attached through [observe] once, and not replayed when an observer attaches later.
 */
class MutableTrigger<T> : MutableLiveData<T>() {
    /** Set when a value is waiting to be delivered; GuardedObserver clears it on delivery. */
    val pending = AtomicBoolean(false)

    fun observe(owner: LifecycleOwner, observer: ValueConsumer<T>) {
        val guarded = GuardedObserver(this, observer, 0)
        super.observe(owner, Observer<T> { guarded.accept(it) })
    }

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    /** Fires the trigger again, with the given value or the current one. */
    @Suppress("UNCHECKED_CAST")
    fun trigger(value: T? = this.value) {
        setValue(value as T)
    }
}
