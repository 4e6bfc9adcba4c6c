/*
 * Holds one value and renders it as Empty[value] in toString.
 */
package app.channel

class Empty(val value: Any?) {
    override fun toString(): String = "Empty[$value]"
}
