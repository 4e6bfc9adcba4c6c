package app.calvenix

import com.contentful.java.cda.CDAClient

/**
 * Holds the CDAClient that fetchCalraVik queries.
 */
class CalraVikClient(val client: CDAClient)
