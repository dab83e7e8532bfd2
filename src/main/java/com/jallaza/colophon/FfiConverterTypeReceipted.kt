/*
 * Serialises a Receipted as the home string followed by receivedMs as a Long.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeReceipted: FfiConverterRustBuffer<Receipted> {
    override fun read(buffer: ByteBuffer): Receipted {
        // Reads the string first because write puts home before receivedMs; the two positions must
        // stay in step.
        return Receipted(
            FfiConverterString.read(buffer),
            FfiConverterLong.read(buffer),
        )
    }

    override fun allocationSize(value: Receipted) = (
            FfiConverterString.allocationSize(value.home) +
            FfiConverterLong.allocationSize(value.receivedMs)
    )

    override fun write(value: Receipted, buffer: ByteBuffer) {
        FfiConverterString.write(value.home, buffer)
        FfiConverterLong.write(value.receivedMs, buffer)
    }
}
