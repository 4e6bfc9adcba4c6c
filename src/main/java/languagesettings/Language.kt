package languagesettings

/**
 * The languages the language settings offer; UNKNOWN stands for a stored language neither row shows.
 */
enum class Language(val code: String?) {
    ENGLISH("en"),
    SWEDISH("sv"),
    UNKNOWN(null),
}
