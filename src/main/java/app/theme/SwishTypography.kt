package app.theme

object SwishTypography {
    /**
     * Primary and variant colours each fill two slots, and the remaining eight are 0L.
     */
    val materialColors: e0.u_2 = e0.v_2.c(
        SwishColorPalette.primaryColor,
        SwishColorPalette.primaryVariantColor,
        SwishColorPalette.primaryColor,
        SwishColorPalette.primaryVariantColor,
        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
        4080
    )

    /**
     * The lambda builds a default SwishColors().
     */
    val localSwishColors: k0.f1_2<SwishColors> = k0.v_2.d { SwishColors() }
}
