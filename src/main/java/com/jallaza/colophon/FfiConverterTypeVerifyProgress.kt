/*
 * Converts a VerifyProgress to and from a ByteBuffer as two unsigned longs, checked then
 * remaining.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeVerifyProgress: FfiConverterRustBuffer<VerifyProgress> {
    override fun read(buf: ByteBuffer): VerifyProgress {
        return VerifyProgress(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: VerifyProgress) = (
            FfiConverterULong.allocationSize(value.`checked`) +
            FfiConverterULong.allocationSize(value.`remaining`)
    )

    /**
     * Both fields use the same converter, so only the order, matching read, keeps checked and
     * remaining from trading places.
     */
    override fun write(value: VerifyProgress, buf: ByteBuffer) {
            FfiConverterULong.write(value.`checked`, buf)
            FfiConverterULong.write(value.`remaining`, buf)
    }
}
