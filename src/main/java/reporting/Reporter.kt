package reporting

/** The shared error-reporting instance that the camera's background tasks load before they run. */
object Reporter
