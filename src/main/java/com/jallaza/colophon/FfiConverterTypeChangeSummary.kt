/*
 * Reads and writes a ChangeSummary as a revision number, a list of namespace strings and a count
 * of added records, in that order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeChangeSummary: FfiConverterRustBuffer<ChangeSummary> {
    /**
     * Both unsigned-long fields use the same converter, so swapping revision and recordsAdded here
     * would still decode without error but give the two numbers exchanged.
     */
    override fun read(buf: ByteBuffer): ChangeSummary {
        return ChangeSummary(
            FfiConverterULong.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: ChangeSummary): ULong = (
            FfiConverterULong.allocationSize(value.`revision`) +
            FfiConverterSequenceString.allocationSize(value.`namespaces`) +
            FfiConverterULong.allocationSize(value.`recordsAdded`)
    )

    override fun write(value: ChangeSummary, buf: ByteBuffer) {
        FfiConverterULong.write(value.`revision`, buf)
        FfiConverterSequenceString.write(value.`namespaces`, buf)
        FfiConverterULong.write(value.`recordsAdded`, buf)
    }
}
