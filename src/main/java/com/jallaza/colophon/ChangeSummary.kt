package com.jallaza.colophon

/** Summary of one revision: the namespaces it touched and the number of records added. */
data class ChangeSummary(
    val revision: ULong,
    val namespaces: List<String>,
    val recordsAdded: ULong,
) {
    /**
     * Both counters are ULong, so revision and recordsAdded can never be negative.
     */
    internal companion object
}
