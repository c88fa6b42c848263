/*
 * Holds a processing configuration together with a scope context in two read-only properties.
 */
package max

class ProcessingParams(
    val primary: ProcessingConfig,
    val secondary: ScopeContext
)
