/*
 * Produces the PelneNiaInfo stream from three sources. A cold polling flow fetches OperatingInfo,
 * a connectivity flow decides whether that polling runs, and a preference flow is combined last.
 * Connectivity changes switch between polled info and a network-only item, and a non-blank
 * preference replaces the result from both.
 */
package pelnenia

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import repository.AppPreferences
import repository.ConnectivityMonitor
import repository.ConnectivityState
import repository.OperatingInfoSource
import se.valreria.business.repository.model.OperatingInfo
import se.valreria.business.repository.model.OperatingInfoChannel
import se.valreria.business.repository.model.OperatingInfoChannelData
import se.valreria.business.repository.model.OperatingInfoChannelName
import se.valreria.business.repository.model.OperatingInfoData
import se.valreria.business.repository.model.OperatingInfoEventType
import se.valreria.business.repository.model.OperatingInfoTarget

class PelneNiaInfoViewModel(
  networkStatusRepository: ConnectivityMonitor,
  private val operatingInfoRepository: OperatingInfoSource,
  preferences: AppPreferences
) : ViewModel() {
  /**
   * Cold flow, so each collector starts its own endless loop: it fetches at once and then every 30
   * seconds (0 s, 30 s, 60 s). It ends only when the collecting coroutine is cancelled, or when
   * getOperatingInfo throws, which fails the flow.
   */
  val operatingInfoFlow: Flow<OperatingInfo?> = flow {
    while (true) {
      emit(operatingInfoRepository.getOperatingInfo())
      delay(30_000L)
    }
  }

  val preferenceFlow: Flow<String> = preferences.observeForcePelneNiaType()

  /**
   * combine emits nothing until both inputs have emitted once, then recomputes on each new value
   * from either; flatMapLatest cancels the running inner flow, and its polling loop, whenever
   * connectivity emits again.
   */
  val pelneNiaInfoFlow: Flow<PelneNiaInfo> = combine(
    networkStatusRepository.connectivityState.flatMapLatest { connectivityState ->
      // If the network is not OK, show its state instead of the operating info
      val pelneNiaInfo = if (connectivityState == ConnectivityState.OK) {
        // Polling runs only while the state is OK, so every item here carries OK as its
        // networkStatus.
        MappedInfoFlow(operatingInfoFlow, connectivityState)
      } else {
        // A single item with no operating info; the repository is not called until connectivity
        // returns to OK.
        flowOf(PelneNiaInfo(networkStatus = connectivityState, operatingInfo = null))
      }
      pelneNiaInfo
    },
    preferenceFlow
  ) { it, lang ->
    // A non-blank preference replaces the info with a fake event
    if (lang.isNotBlank()) {
      // Only the exact strings ERROR, WARNING and INFO give fake events: ActiveEvent for the first
      // two, PlannedEvent for INFO. Any other non-blank value, such as lowercase "error", gives
      // both fields null and hides the real data.
      when (lang) {
        "ERROR" -> PelneNiaInfo(
          networkStatus = null,
          operatingInfo = OperatingInfo.ActiveEvent(
            OperatingInfoData(
              id = "Error",
              type = OperatingInfoEventType.DOWNTIME,
              null,
              null,
              null,
              null,
              target = OperatingInfoTarget("fake", "fake", null),
              channels = listOf(
                OperatingInfoChannel(
                  name = OperatingInfoChannelName.APP_BUSINESS,
                  data = OperatingInfoChannelData(
                    title = "Fake Error",
                    message = "Houston we have an error"
                  )
                )
              )
            )
          )
        )
        "WARNING" -> PelneNiaInfo(
          networkStatus = null,
          operatingInfo = OperatingInfo.ActiveEvent(
            OperatingInfoData(
              id = "Warning",
              type = OperatingInfoEventType.DISTURBANCE,
              null,
              null,
              null,
              null,
              target = OperatingInfoTarget("fake", "fake", null),
              channels = listOf(
                OperatingInfoChannel(
                  name = OperatingInfoChannelName.APP_BUSINESS,
                  data = OperatingInfoChannelData(
                    title = "Fake Warning",
                    message = "Houston we have a warning"
                  )
                )
              )
            )
          )
        )
        "INFO" -> PelneNiaInfo(
          networkStatus = null,
          operatingInfo = OperatingInfo.PlannedEvent(
            OperatingInfoData(
              id = "Info",
              type = OperatingInfoEventType.DOWNTIME,
              null,
              null,
              null,
              null,
              target = OperatingInfoTarget("fake", "fake", null),
              channels = listOf(
                OperatingInfoChannel(
                  name = OperatingInfoChannelName.APP_BUSINESS,
                  data = OperatingInfoChannelData(
                    title = "Fake Info",
                    message = "Houston we have some info"
                  )
                )
              )
            )
          )
        )
        else -> PelneNiaInfo(networkStatus = null, operatingInfo = null)
      }
    }
    else it
  }
}
