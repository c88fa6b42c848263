/*
 * Lazily splits the input into the index ranges that lie between delimiter matches, yielding
 * ranges rather than strings. getNextMatch returns the index and length of the next match at or
 * after a search position, or null when none remains. The last range always runs from the end of
 * the last match to the end of the input. A positive limit caps the number of ranges, and the
 * final range then holds all the remaining text.
 */
package max

internal class DelimitedRangeSequence(
	private val input: CharSequence,
	private val startIndex: Int,
	private val limit: Int,
	private val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
	override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
		var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
		var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
		var nextSearchIndex: Int = currentStartIndex
		var nextItem: IntRange? = null
		var counter: Int = 0

		// Computes one range per call. For example, with "a,b" and a one-character comma match,
		// the first call gets (1,1) and yields 0..0, the second finds no match and yields 2..2,
		// and then the negative search index ends the sequence.
		private fun calcNext() {
			if (nextSearchIndex < 0) {
				nextState = 0
				nextItem = null
			} else {
				// The counter is incremented before the comparison, so a limit of 2 yields one
				// split range followed by the remainder.
				if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
					nextItem = currentStartIndex..input.lastIndex
					nextSearchIndex = -1
				} else {
					val match = getNextMatch(input, nextSearchIndex)

					if (match == null) {
						nextItem = currentStartIndex..input.lastIndex
						nextSearchIndex = -1
					} else {
						val (index, length) = match
						nextItem = currentStartIndex until index
						currentStartIndex = index + length
						// After a zero-length match the search moves one character past it so the
						// same spot is not matched again, while the next range still starts at the
						// match.
						nextSearchIndex = currentStartIndex + if (length == 0) 1 else 0
					}
				}
				nextState = 1
			}
		}

		override fun next(): IntRange {
			if (nextState == -1)
				calcNext()
			if (nextState == 0)
				throw NoSuchElementException()
			val result = nextItem as IntRange
			// Clearing the cached item and the state makes the next hasNext or next call compute a
			// fresh range; hasNext alone can be called repeatedly without advancing.
			nextItem = null
			nextState = -1
			return result
		}

		override fun hasNext(): Boolean {
			if (nextState == -1)
				calcNext()
			return nextState == 1
		}
	}
}
