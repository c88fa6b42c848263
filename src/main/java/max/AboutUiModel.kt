package max

/** What the About screen shows: the version line, the pages its two web views load, and the service status link (null when the branding has none). */
data class AboutUiModel(
    val versionText: String,
    val aboutUrl: String,
    val licenseUrl: String,
    val serviceStatusUrl: String?,
    /** Build time, branch and commit of a development build; null in a release build. */
    val devBuildInfo: String?
)
