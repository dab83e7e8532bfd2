/*
 * Converts a LiveWritten to and from a byte buffer as a sequence of stores, then optional
 * replaces, then changes, each through its own converter.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeLiveWritten: FfiConverterRustBuffer<LiveWritten> {
    override fun read(buf: ByteBuffer): LiveWritten {
        return LiveWritten(
            FfiConverterSequenceTypeStore.read(buf),
            FfiConverterOptionalTypeReplaces.read(buf),
            FfiConverterTypeChanges.read(buf),
        )
    }

    /**
     * The size is the sum of the three parts, so it stays equal to the bytes write produces only
     * while both list the same fields in the same order.
     */
    override fun allocationSize(value: LiveWritten) = (
            FfiConverterSequenceTypeStore.allocationSize(value.stores) +
            FfiConverterOptionalTypeReplaces.allocationSize(value.replaces) +
            FfiConverterTypeChanges.allocationSize(value.changes)
    )

    override fun write(value: LiveWritten, buf: ByteBuffer) {
            FfiConverterSequenceTypeStore.write(value.stores, buf)
            FfiConverterOptionalTypeReplaces.write(value.replaces, buf)
            FfiConverterTypeChanges.write(value.changes, buf)
    }
}
