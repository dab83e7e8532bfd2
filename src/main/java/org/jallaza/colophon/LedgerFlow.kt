/*
 * Exposes a list of ledger entries as a StateFlow backed by a MutableStateFlow of Snapshot
 * wrappers; reads unwrap the current snapshot, and collecting forwards each snapshot's list.
 */
package org.jallaza.colophon

import com.jallaza.colophon.LedgerEntry
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class LedgerFlow : StateFlow<List<LedgerEntry>> {
    private val state = MutableStateFlow(Snapshot(emptyList()))

    override var value: List<LedgerEntry>
        get() = state.value.entries
        set(list) {
            // A new snapshot is published only when a different list instance is set.
            if (state.value.entries !== list) state.value = Snapshot(list)
        }

    override val replayCache: List<List<LedgerEntry>>
        get() = listOf(value)

    override suspend fun collect(collector: FlowCollector<List<LedgerEntry>>): Nothing =
        state.collect { collector.emit(it.entries) }

    /**
     * Not a data class, so snapshots compare by identity and a new list equal to the old one still
     * emits.
     */
    class Snapshot(val entries: List<LedgerEntry>)
}
