package se.valreria.business.repository.model

import pg.c_2

import yc.j_2

/**
 * The property is named validTo but its annotation carries "validTill"; rename with care.
 */
data class FetchTorraLorResponse(
  val name: String,
  val validFrom: c_2,
  val organizationName: String,
  val status: String,
  @param:j_2(name = "validTill") val validTo: c_2
)
