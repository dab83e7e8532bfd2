/*
 * Serializes a HistoryReadCall as the url and authorization strings followed by the envelope byte
 * array, and reads them back in that same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeHistoryReadCall: FfiConverterRustBuffer<HistoryReadCall> {
    override fun read(buf: ByteBuffer): HistoryReadCall {
        return HistoryReadCall(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * The three sizes must add up to exactly what write emits for the same value; any difference
     * would leave the buffer too small or too large.
     */
    override fun allocationSize(value: HistoryReadCall) = (
            FfiConverterString.allocationSize(value.`url`) +
            FfiConverterString.allocationSize(value.`authorization`) +
            FfiConverterByteArray.allocationSize(value.`envelope`)
    )

    override fun write(value: HistoryReadCall, buf: ByteBuffer) {
            FfiConverterString.write(value.`url`, buf)
            FfiConverterString.write(value.`authorization`, buf)
            FfiConverterByteArray.write(value.`envelope`, buf)
    }
}
