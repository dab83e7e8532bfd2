package com.jallaza.colophon

/**
 * What an answer from a home brought: records to store, the changes, and any faults.
 */
data class Report(
    val store: List<Store>,
    val changes: Changes,
    val faults: List<ExchangeFault>,
) {
    companion object
}
