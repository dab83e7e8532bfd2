/*
 * Serialises a PrfRequest as two strings, controller then rp, followed by three byte arrays:
 * credential, salt and challenge.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypePrfRequest: FfiConverterRustBuffer<PrfRequest> {
    override fun read(buffer: ByteBuffer): PrfRequest {
        // Reads in the same order write uses; swapping two fields of the same type would still
        // parse but put the values in the wrong fields.
        return PrfRequest(
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterByteArray.read(buffer),
            FfiConverterByteArray.read(buffer),
            FfiConverterByteArray.read(buffer),
        )
    }

    /**
     * The total is just the five encoded field sizes, with no header.
     */
    override fun allocationSize(value: PrfRequest) = (
            FfiConverterString.allocationSize(value.controller) +
            FfiConverterString.allocationSize(value.rp) +
            FfiConverterByteArray.allocationSize(value.credential) +
            FfiConverterByteArray.allocationSize(value.salt) +
            FfiConverterByteArray.allocationSize(value.challenge)
    )

    override fun write(value: PrfRequest, buffer: ByteBuffer) {
        FfiConverterString.write(value.controller, buffer)
        FfiConverterString.write(value.rp, buffer)
        FfiConverterByteArray.write(value.credential, buffer)
        FfiConverterByteArray.write(value.salt, buffer)
        FfiConverterByteArray.write(value.challenge, buffer)
    }
}
