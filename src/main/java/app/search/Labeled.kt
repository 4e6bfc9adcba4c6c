/*
 * Requires implementers to expose one read-only text label.
 */
package app.search

interface Labeled {
    val label: String
}
