package app.ui

object InitialsFunction : (String) -> String {
    override fun invoke(it: String): String {
        return when {
            // Return the whole first character if it is a surrogate pair (2 java chars).
            // This is the case for some emoji.
            it.length >= 2 && it[0].isHighSurrogate() && it[1].isLowSurrogate() -> {
                it.substring(0, 2)
            }
            // Checked after the surrogate case; first() below would throw on an empty string.
            it.isEmpty() -> ""
            else -> it.first().toString()
        }
    }
}
