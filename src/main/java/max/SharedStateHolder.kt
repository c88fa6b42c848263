package max

/** Holds the SharedState clock that the scope gives SharedStateHolderDefinition. */
class SharedStateHolder(val sharedState: SharedState)
