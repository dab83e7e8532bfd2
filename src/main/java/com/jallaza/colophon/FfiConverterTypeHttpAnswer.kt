/*
 * Serializes an HttpAnswer into a byte buffer as status, headers and body in that fixed order, and
 * rebuilds it by reading the same three fields back in that order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeHttpAnswer: FfiConverterRustBuffer<HttpAnswer> {
    override fun read(buf: ByteBuffer): HttpAnswer {
        return HttpAnswer(
            FfiConverterUInt.read(buf),
            FfiConverterSequenceTypeHeader.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * Buffer size is the sum of the three field sizes, with nothing between fields.
     */
    override fun allocationSize(value: HttpAnswer) = (
            FfiConverterUInt.allocationSize(value.status) +
            FfiConverterSequenceTypeHeader.allocationSize(value.headers) +
            FfiConverterByteArray.allocationSize(value.body)
    )

    override fun write(value: HttpAnswer, buf: ByteBuffer) {
        FfiConverterUInt.write(value.status, buf)
        FfiConverterSequenceTypeHeader.write(value.headers, buf)
        FfiConverterByteArray.write(value.body, buf)
    }
}
