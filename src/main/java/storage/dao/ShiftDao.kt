package storage.dao

/**
 * DAO for the saleshifts table. Callers run its statements through ShiftDaoImpl and the shift
 * callables.
 */
interface ShiftDao
