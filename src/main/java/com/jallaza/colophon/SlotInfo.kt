/*
 * Describes one slot by unsigned index, kind, optional raw kind, label and controllers.
 */
package com.jallaza.colophon

public data class SlotInfo(
    val index: ULong,
    val kind: SlotKind,
    val kindRaw: String?,
    val label: String,
    val controllers: List<SlotController>,
) {
    public companion object
}
