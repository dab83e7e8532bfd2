package org.jallaza.colophon

import com.jallaza.colophon.LedgerEntry
import com.jallaza.colophon.NativeEngine

/**
 * A lazy, indexed view over the engine's ledger entries. The full list is
 * fetched from the engine only when first accessed, not at construction.
 */
class EngineLedger(private val engine: NativeEngine) : AbstractList<LedgerEntry>() {
    /**
     * Fetched once, on the first size or get call. Later changes in the engine are not reflected.
     */
    private val entries: List<LedgerEntry> by lazy { engine.ledger() }

    override val size: Int get() = entries.size
    override fun get(index: Int): LedgerEntry = entries[index]
}
