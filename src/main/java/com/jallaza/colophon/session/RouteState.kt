/*
 * Holds a route's home, label, detail and whether it is registered.
 */
package com.jallaza.colophon.session

data class RouteState(
  val home: String,
  val label: String,
  val registered: Boolean,
  val detail: String
)
