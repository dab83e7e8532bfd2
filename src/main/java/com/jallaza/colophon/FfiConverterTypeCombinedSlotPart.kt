/*
 * Converts CombinedSlotPart values to and from a ByteBuffer as a 4-byte variant tag followed by
 * that variant's fields, each field handled by its own converter. read, allocationSize and write
 * must agree on the tag numbers and the field order, so changing one of them means changing the
 * other two the same way.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeCombinedSlotPart : FfiConverterRustBuffer<CombinedSlotPart>{
    override fun read(buf: ByteBuffer): CombinedSlotPart {
        // Tag 1 decodes Sealed, which carries only a controller byte array. Tag 2 decodes Prf,
        // reading controller, action and result in that order. Any other tag throws.
        return when(buf.getInt()) {
            1 -> CombinedSlotPart.Sealed(
                FfiConverterByteArray.read(buf),
                )
            2 -> CombinedSlotPart.Prf(
                FfiConverterByteArray.read(buf),
                FfiConverterTypePrfAction.read(buf),
                FfiConverterTypeWebauthnResult.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Each variant counts 4 bytes for the Int tag plus the sizes of its own fields, which matches
     * what write puts out.
     */
    override fun allocationSize(value: CombinedSlotPart) = when(value) {
        is CombinedSlotPart.Sealed -> (
            4UL
            + FfiConverterByteArray.allocationSize(value.`controller`)
        )
        is CombinedSlotPart.Prf -> (
            4UL
            + FfiConverterByteArray.allocationSize(value.`controller`)
            + FfiConverterTypePrfAction.allocationSize(value.`action`)
            + FfiConverterTypeWebauthnResult.allocationSize(value.`result`)
        )
    }

    override fun write(value: CombinedSlotPart, buf: ByteBuffer) {
        when(value) {
            is CombinedSlotPart.Sealed -> {
                buf.putInt(1)
                FfiConverterByteArray.write(value.`controller`, buf)
                Unit
            }
            is CombinedSlotPart.Prf -> {
                buf.putInt(2)
                FfiConverterByteArray.write(value.`controller`, buf)
                FfiConverterTypePrfAction.write(value.`action`, buf)
                FfiConverterTypeWebauthnResult.write(value.`result`, buf)
                Unit
            }
        }.let { }
    }
}
