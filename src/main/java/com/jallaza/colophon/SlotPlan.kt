package com.jallaza.colophon

/**
 * A plan's controller change: the list of controller ids and a label for them.
 */
data class SlotPlan(
    val controllers: List<String>,
    val label: String
) {
    /**
     * Empty, so extensions can be declared on SlotPlan.Companion.
     */
    companion object
}
