/*
 * Converts a Standing to and from bytes as its kind followed by three optional fields: controller,
 * member and unknownId, each through its own converter. allocationSize sums the four encodings so
 * a buffer can be sized before write. Every method must keep this order, since the buffer carries
 * only values back to back.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeStanding: FfiConverterRustBuffer<Standing> {
    override fun read(buf: ByteBuffer): Standing {
        return Standing(
            FfiConverterTypeStandingKind.read(buf),
            FfiConverterOptionalTypeController.read(buf),
            FfiConverterOptionalTypeAccountMember.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: Standing) = (
            FfiConverterTypeStandingKind.allocationSize(value.`kind`) +
            FfiConverterOptionalTypeController.allocationSize(value.`controller`) +
            FfiConverterOptionalTypeAccountMember.allocationSize(value.`member`) +
            FfiConverterOptionalString.allocationSize(value.`unknownId`)
    )

    override fun write(value: Standing, buf: ByteBuffer) {
            FfiConverterTypeStandingKind.write(value.`kind`, buf)
            FfiConverterOptionalTypeController.write(value.`controller`, buf)
            FfiConverterOptionalTypeAccountMember.write(value.`member`, buf)
            FfiConverterOptionalString.write(value.`unknownId`, buf)
    }
}
