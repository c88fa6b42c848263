package max

/**
 * The developer overrides screen's helper (DevSettingsActivity resolves it from Koin); the
 * screen calls no member of it.
 */
class DevOverridesHelper
