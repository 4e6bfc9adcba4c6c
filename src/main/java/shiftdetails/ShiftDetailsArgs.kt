package shiftdetails

import se.valreria.business.repository.model.TorraLor

/**
 * The details screen's arguments: the shift, and whether it was just created.
 */
data class ShiftDetailsArgs(val shift: TorraLor, val isNew: Boolean)
