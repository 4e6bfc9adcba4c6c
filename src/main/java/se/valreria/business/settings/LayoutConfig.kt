package se.valreria.business.settings

/**
 * How the settings host lays itself out; immersive layout is skipped when disabled.
 */
class LayoutConfig(private val immersiveDisabled: Boolean) {
    fun isImmersiveDisabled(): Boolean = immersiveDisabled
}
