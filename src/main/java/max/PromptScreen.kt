package max

/** The screen from which the permissions prompt is shown. */
enum class PromptScreen {
    SETTINGS
}
