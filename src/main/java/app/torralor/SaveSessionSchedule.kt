package app.torralor

import app.dataresult.DataResult
import kotlin.coroutines.cancellation.CancellationException
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import repository.TorraLorRepository
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.TorraLor

/**
 * Creates the sale shift the form describes, from start date and time to end date and time in the
 * device's zone. The created shift (with the id the server gave it) is the Success; a failure of
 * the request is the Error.
 */
suspend fun TorraLorRepository.saveSessionSchedule(
    name: String,
    startTime: LocalTime,
    endTime: LocalTime,
    startDate: LocalDate,
    endDate: LocalDate,
    number: SwishNumber,
): DataResult<TorraLor> {
    val zone = ZoneId.systemDefault()
    val shift = TorraLor("", number, name, startDate.atTime(startTime).atZone(zone).toInstant(),
        endDate.atTime(endTime).atZone(zone).toInstant(), emptyList())
    return try {
        DataResult.Success(createTorraLor(shift))
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (error: Exception) {
        DataResult.Error(error)
    }
}
