/*
 * Wraps an OperatingInfo flow as a PelneNiaInfo flow; each collect starts a fresh upstream
 * collection through InfoMapCollector, tagging every item with the same connectivity state.
 */
package pelnenia

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import repository.ConnectivityState
import se.valreria.business.repository.model.OperatingInfo

class MappedInfoFlow(private val upstream: Flow<OperatingInfo?>, private val connectivityState: ConnectivityState?) :
  Flow<PelneNiaInfo> {

  override suspend fun collect(collector: FlowCollector<PelneNiaInfo>) {
    upstream.collect(
      InfoMapCollector(
        collector,
        connectivityState
      )
    )
  }
}
