/*
 * Encodes an AgreementStep as namespace, epoch and peer in that order, each through its type's
 * converter.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAgreementStep: FfiConverterRustBuffer<AgreementStep> {
    override fun read(buf: ByteBuffer): AgreementStep {
        return AgreementStep(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * Must count the same three fields write puts, or the buffer is sized wrong.
     */
    override fun allocationSize(value: AgreementStep): ULong {
        return (
            FfiConverterString.allocationSize(value.`namespace`) +
            FfiConverterULong.allocationSize(value.`epoch`) +
            FfiConverterByteArray.allocationSize(value.`peer`)
        )
    }

    override fun write(value: AgreementStep, buf: ByteBuffer) {
        FfiConverterString.write(value.`namespace`, buf)
        FfiConverterULong.write(value.`epoch`, buf)
        FfiConverterByteArray.write(value.`peer`, buf)
    }
}
