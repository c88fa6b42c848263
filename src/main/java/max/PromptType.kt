package max

/** How the permissions prompt asks: STANDARD asks only for the permissions not yet asked for. */
enum class PromptType {
    STANDARD
}
