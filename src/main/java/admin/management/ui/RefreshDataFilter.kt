package admin.management.ui

import app.dataresult.DataResult

/**
 * True for every result except DataResult.Success.
 */
private suspend fun dataFilter(value: DataResult<*>): Boolean = value !is DataResult.Success
