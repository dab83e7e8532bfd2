/*
 * Converts a Report to and from a ByteBuffer by delegating to three nested converters in turn: a
 * sequence of Store values, then a Changes record, then a sequence of ExchangeFault values.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeReport: FfiConverterRustBuffer<Report> {
    override fun read(buf: ByteBuffer): Report {
        return Report(
            store = FfiConverterSequenceTypeStore.read(buf),
            changes = FfiConverterTypeChanges.read(buf),
            faults = FfiConverterSequenceTypeExchangeFault.read(buf),
        )
    }

    override fun allocationSize(value: Report): ULong {
        // Each part's size comes from its own converter, so this total is right only while those
        // converters agree with their write methods.
        return FfiConverterSequenceTypeStore.allocationSize(value.store) +
            FfiConverterTypeChanges.allocationSize(value.changes) +
            FfiConverterSequenceTypeExchangeFault.allocationSize(value.faults)
    }

    override fun write(value: Report, buf: ByteBuffer) {
        FfiConverterSequenceTypeStore.write(value.store, buf)
        FfiConverterTypeChanges.write(value.changes, buf)
        FfiConverterSequenceTypeExchangeFault.write(value.faults, buf)
    }
}
