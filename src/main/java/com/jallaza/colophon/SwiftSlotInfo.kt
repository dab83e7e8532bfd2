/*
 * Immutable record for one slot, holding its index, kind, label and optional controller and
 * problem text.
 */
package com.jallaza.colophon

data class SwiftSlotInfo(
    val index: ULong,
    val kind: SlotKind,
    val kindRaw: String?,
    val label: String,
    val controller: String?,
    val problem: String?
    ) {
    companion object
}
