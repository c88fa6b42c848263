/*
 * Lazily yields values, taking the first from initializer and each later one from stepper applied
 * to the previous value, and it stops at the first null. Every iterator() call starts again from
 * initializer.
 */
package max

class GeneratedSequence<T: Any>(private val initializer: () -> T?, private val stepper: (T) -> T?) : ElementIterable<T> {
    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            // -2: not started, -1: value consumed, 0: finished, 1: value ready
            var state = -2
            var value: T? = null
            /**
             * The first call uses initializer and later calls step from the last value. A null
             * result sets state 0, and since 0 is not below zero, neither function is called
             * again.
             */
            fun computeNext() { value = if (state == -2) initializer() else stepper(value!!); state = if (value == null) 0 else 1  }

            override fun hasNext(): Boolean {
                if (state < 0) computeNext()
                return state == 1
            }

            override fun next(): T {
                if (state < 0) computeNext()
                if (state == 0) throw NoSuchElementException()
                // This local copy shadows the field so the value can be returned after state is
                // marked consumed.
                val value = value!!
                state = -1
                return value;
            }
        }
    }
}
