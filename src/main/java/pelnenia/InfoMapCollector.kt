/*
 * Adapts a PelneNiaInfo collector to receive OperatingInfo values: each value, null included, is
 * wrapped with the connectivity state fixed at construction and forwarded.
 */
package pelnenia

import kotlinx.coroutines.flow.FlowCollector
import repository.ConnectivityState
import se.valreria.business.repository.model.OperatingInfo

class InfoMapCollector(
  private val collector: FlowCollector<PelneNiaInfo>,
  private val connectivityState: ConnectivityState?
) : FlowCollector<OperatingInfo?> {

  override suspend fun emit(value: OperatingInfo?) {
    val pelneNiaInfo = PelneNiaInfo(
      networkStatus = connectivityState,
      operatingInfo = value
    )

    collector.emit(pelneNiaInfo)
  }
}
