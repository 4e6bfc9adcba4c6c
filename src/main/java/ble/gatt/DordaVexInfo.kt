/*
 * Holds the name and mac of the remembered device, and toString prints both.
 */
package ble.gatt

data class DordaVexInfo(val name: String, val mac: String) {
    override fun toString(): String {
        return "DordaVex(name=$name, mac=$mac)"
    }
}
