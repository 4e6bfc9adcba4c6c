/*
 * A named marker value whose text form is its name in angle brackets.
 */
package coroutines

internal class Symbol(
    val name: String
) {
    override fun toString(): String = "<$name>"
}
