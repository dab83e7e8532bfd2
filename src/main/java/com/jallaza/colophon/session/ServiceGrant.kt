package com.jallaza.colophon.session

/** A grant: the services' terms, an optional expiry and conditions as JSON. */
data class ServiceGrant(
  val services: List<ServiceTerms>? = null,
  val expires: String? = null,
  val conditionsJson: String? = null
)
