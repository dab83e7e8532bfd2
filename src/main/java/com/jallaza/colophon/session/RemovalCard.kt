package com.jallaza.colophon.session

/**
 * A removal's confirmation card: the removed IDs and the resulting members
 * and controllers.
 */
data class RemovalCard(
  val seq: ULong,
  val removed: List<String>,
  val members: List<Item>,
  val controllers: List<Item>
) {
  /**
   * An entry in the members or controllers lists: an ID with its label.
   */
  data class Item(val id: String, val label: String)
}
