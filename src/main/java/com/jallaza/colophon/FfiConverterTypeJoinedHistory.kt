/*
 * Serializes a JoinedHistory as its admitted flag followed by its stores sequence, and reads them
 * back in that order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeJoinedHistory: FfiConverterRustBuffer<JoinedHistory> {
    /**
     * Fields are read positionally, so this order must mirror write and the constructor's
     * parameter order.
     */
    override fun read(buf: ByteBuffer): JoinedHistory {
        return JoinedHistory(
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeStore.read(buf),
        )
    }

    override fun allocationSize(value: JoinedHistory) = (
            FfiConverterBoolean.allocationSize(value.admitted) +
            FfiConverterSequenceTypeStore.allocationSize(value.stores)
    )

    override fun write(value: JoinedHistory, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.admitted, buf)
        FfiConverterSequenceTypeStore.write(value.stores, buf)
    }
}
