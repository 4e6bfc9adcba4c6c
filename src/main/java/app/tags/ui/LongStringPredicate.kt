/*
 * Reports whether a string has more than fifteen characters.
 */
package app.tags.ui

import kotlin.jvm.internal.Lambda

public object LongStringPredicate : Lambda<Boolean>(1), (String) -> Boolean {
    override fun invoke(value: String): Boolean = value.length > 15
}
