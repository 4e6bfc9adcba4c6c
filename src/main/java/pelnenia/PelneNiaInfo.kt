/*
 * Pairs a nullable connectivity state with nullable operating info for showPelneNia.
 */
package pelnenia

import repository.ConnectivityState
import se.valreria.business.repository.model.OperatingInfo

data class PelneNiaInfo(
  val networkStatus: ConnectivityState?,
  val operatingInfo: OperatingInfo?
)
