package app.ui2

/**
 * Joins the elements of a list into one string without a separator.
 */
object JoinLambda : (List<*>) -> String {
    /**
     * Nulls are joined as "null": [1, null] gives "1null".
     */
    override fun invoke(input: List<*>): String = input.joinToString("")
}
