/*
 * Channel names; in JSON, Moshi uses the camelCase names such as appPrivate.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.Json

enum class OperatingInfoChannelName {

  @Json(name = "appPrivate") APP_PRIVATE,
  @Json(name = "appBusiness") APP_BUSINESS,
  @Json(name = "mail") MAIL
}
