package com.jallaza.colophon

/**
 * One option for an input slot.
 */
data class SlotOption(
    /** Index into the provider list. */
    val index: ULong,
    /** The provider's name, for display. */
    val label: String,
    /** Session generation the option was taken at. */
    val session: ULong,
    /** Revision the option was taken at. */
    val revision: ULong,
    /** The inputs for this option. */
    val inputs: List<SlotInput>
) {
    /**
     * Index, session and revision are unsigned, so never negative; the empty companion takes
     * extension helpers.
     */
    companion object
}
