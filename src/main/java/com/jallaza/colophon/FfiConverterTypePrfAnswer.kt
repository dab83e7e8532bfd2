/*
 * Serialises a PrfAnswer as four byte arrays back to back: authenticatorData, clientData,
 * signature, then output.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypePrfAnswer: FfiConverterRustBuffer<PrfAnswer> {
    override fun read(buffer: ByteBuffer): PrfAnswer {
        // The arguments are positional, so the read order must match both the constructor's
        // parameter order and the write order below.
        return PrfAnswer(
            FfiConverterByteArray.read(buffer),
            FfiConverterByteArray.read(buffer),
            FfiConverterByteArray.read(buffer),
            FfiConverterByteArray.read(buffer),
        )
    }

    /**
     * Sum of the four arrays' encoded sizes, with no extra tag or count.
     */
    override fun allocationSize(value: PrfAnswer) = (
            FfiConverterByteArray.allocationSize(value.authenticatorData) +
            FfiConverterByteArray.allocationSize(value.clientData) +
            FfiConverterByteArray.allocationSize(value.signature) +
            FfiConverterByteArray.allocationSize(value.output)
    )

    override fun write(value: PrfAnswer, buffer: ByteBuffer) {
        FfiConverterByteArray.write(value.authenticatorData, buffer)
        FfiConverterByteArray.write(value.clientData, buffer)
        FfiConverterByteArray.write(value.signature, buffer)
        FfiConverterByteArray.write(value.output, buffer)
    }
}
