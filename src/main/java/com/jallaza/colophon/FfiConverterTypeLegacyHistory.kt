/*
 * Wraps LegacyHistory's single records list. Reading, sizing and writing all pass straight through
 * to the sequence converter for Store, so this record's encoding is exactly that of its list.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeLegacyHistory : FfiConverterRustBuffer<LegacyHistory> {
    override fun read(buf: ByteBuffer): LegacyHistory {
        return LegacyHistory(
            FfiConverterSequenceTypeStore.read(buf),
        )
    }

    override fun allocationSize(value: LegacyHistory) = (
            FfiConverterSequenceTypeStore.allocationSize(value.`records`)
    )

    override fun write(value: LegacyHistory, buf: ByteBuffer) {
            FfiConverterSequenceTypeStore.write(value.`records`, buf)
    }
}
