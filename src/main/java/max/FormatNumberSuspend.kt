package max

import kotlinx.coroutines.runBlocking

// Blocks the calling thread until the number has been formatted.
fun ContactNumberUtils.formatNumberAsPossibleNameBlocking(number: String) = runBlocking {
    // Do not call on the main thread; it blocks until formatting finishes.
    formatNumberAsPossibleName(number)
}
