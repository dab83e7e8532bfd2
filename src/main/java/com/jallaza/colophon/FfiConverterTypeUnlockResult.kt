/*
 * Converts an UnlockResult to and from a ByteBuffer as an AgreementStep followed by the shared
 * byte array.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeUnlockResult: FfiConverterRustBuffer<UnlockResult> {
    /**
     * The step is read first, so the byte array starts wherever the step converter leaves the
     * buffer position.
     */
    override fun read(buf: ByteBuffer): UnlockResult {
        return UnlockResult(
            FfiConverterTypeAgreementStep.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: UnlockResult) = (
            FfiConverterTypeAgreementStep.allocationSize(value.`step`) +
            FfiConverterByteArray.allocationSize(value.`shared`)
    )

    override fun write(value: UnlockResult, buf: ByteBuffer) {
            FfiConverterTypeAgreementStep.write(value.`step`, buf)
            FfiConverterByteArray.write(value.`shared`, buf)
    }
}
