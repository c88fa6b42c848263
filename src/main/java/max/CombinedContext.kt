/*
 * Implements an immutable coroutine context as a left-leaning chain: each node holds the newest
 * element and points at the older context on its left. The innermost left is a single Element,
 * never the empty context. plus and minusKey keep that shape by returning the bare element or the
 * left side instead of wrapping an empty context. get, fold, equals and toString all walk this
 * same chain.
 */
package max

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class CombinedContext(
    val left: CoroutineContext,
    val element: CoroutineContext.Element,
) : CoroutineContext, Serializable {

    /**
     * Counts elements: a node whose left is a plain Element holds 2, and each nested node adds 1,
     * so [A, B, C] gives 3.
     */
    private fun size(): Int =
        if (left is CombinedContext) left.size() + 1 else 2

    /**
     * Searches from newest to oldest and ends by asking the innermost Element, which returns
     * itself for a matching key or null.
     */
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur: CombinedContext = this
        while (true) {
            val e = cur.element[key]
            if (e != null) return e
            val next = cur.left
            if (next is CombinedContext) cur = next
            else return next[key]
        }
    }

    /**
     * The oldest element is folded first, so operation sees elements in the order they were added.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return if (element[key] != null) left
        else {
            val newLeft = left.minusKey(key)
            when {
                // Returns this unchanged when the key was absent, and the bare element when
                // removing the key leaves nothing else.
                newLeft === left -> this
                newLeft === EmptyCoroutineContext -> element
                else -> CombinedContext(newLeft, element)
            }
        }
    }

    override operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this
        else {
            // For each incoming element, any element already holding its key is removed and the
            // new one is appended at the newest end, so adding [A] to [A', B] gives [B, A].
            context.fold<CoroutineContext>(this) { acc, element ->
                acc.minusKey(element.key).let { removed ->
                    if (removed === EmptyCoroutineContext) element
                    else CombinedContext(removed, element)
                }
            }
        }

    /**
     * Two [CombinedContext] instances are equal when they hold the same number of elements and
     * [other] holds an equal element for the key of every element of this context, including the
     * innermost left one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext || other.size() != this.size()) return false

        // Walk the chain, checking each element against the one that other holds for its key.
        var cur = this
        while(true) {
            val cur_element = cur.element
            if (other[cur_element.key] != cur_element) return false

            val cur_left = cur.left
            if (cur_left is CombinedContext) {
                cur = cur_left
            } else {
                // The cast relies on the chain invariant that the innermost left is an Element.
                val last = cur_left as CoroutineContext.Element
                return other[last.key] == last
            }
        }
    }

    override fun hashCode(): Int =
        element.hashCode() + left.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, elem ->
            if (acc.isEmpty()) elem.toString() else "$acc, $elem"
        } + "]"

}
