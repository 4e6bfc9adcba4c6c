package app.model

/**
 * What a [NamedValue] is attached to through [NamedValue.holder]; nothing reads it through this type.
 */
open class NamedValueHolder
