/*
 * Encodes a CallTarget as four consecutive lists: audiences, call origins, controller purposes and
 * home endpoints. Only the second list holds records, through the CallOrigin sequence converter;
 * the other three go through the string-sequence converter.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeCallTarget: FfiConverterRustBuffer<CallTarget> {
    override fun read(buf: ByteBuffer): CallTarget {
        return CallTarget(
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceTypeCallOrigin.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * The size is the sum of the four list sizes and must equal the bytes that write produces for
     * the same value.
     */
    override fun allocationSize(value: CallTarget): ULong = (
            FfiConverterSequenceString.allocationSize(value.`audiences`) +
            FfiConverterSequenceTypeCallOrigin.allocationSize(value.`callOrigins`) +
            FfiConverterSequenceString.allocationSize(value.`controllerPurposes`) +
            FfiConverterSequenceString.allocationSize(value.`homeEndpoints`)
    )

    override fun write(value: CallTarget, buf: ByteBuffer) {
        FfiConverterSequenceString.write(value.`audiences`, buf)
        FfiConverterSequenceTypeCallOrigin.write(value.`callOrigins`, buf)
        FfiConverterSequenceString.write(value.`controllerPurposes`, buf)
        FfiConverterSequenceString.write(value.`homeEndpoints`, buf)
    }
}
