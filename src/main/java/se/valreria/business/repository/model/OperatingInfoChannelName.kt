package se.valreria.business.repository.model

import yc.j_2

/**
 * The annotation strings differ from the constant names; parcels use the constant names.
 */
enum class OperatingInfoChannelName {

  @j_2("appPrivate") APP_PRIVATE,
  @j_2("appBusiness") APP_BUSINESS,
  @j_2("mail") MAIL
}
