/*
 * Encodes an AgreementFor as its controller string followed by its agreement bytes and rebuilds it
 * in that order; allocationSize sums the two converters' sizes so the buffer fits what write
 * emits.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAgreementFor: FfiConverterRustBuffer<AgreementFor> {
    override fun read(buf: ByteBuffer): AgreementFor {
        return AgreementFor(
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: AgreementFor): ULong {
        return (
            FfiConverterString.allocationSize(value.`controller`) +
            FfiConverterByteArray.allocationSize(value.`agreement`)
        )
    }

    override fun write(value: AgreementFor, buf: ByteBuffer) {
        FfiConverterString.write(value.`controller`, buf)
        FfiConverterByteArray.write(value.`agreement`, buf)
    }
}
