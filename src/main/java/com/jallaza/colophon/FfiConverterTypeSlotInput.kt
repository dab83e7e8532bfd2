/*
 * Encodes the two SlotInput variants as a 4-byte integer tag followed by the variant's controller
 * string and byte array. read switches on the tag to pick the constructor, and allocationSize adds
 * the tag's 4 bytes to the fields' sizes. write emits the tag before the fields, so all three
 * methods must agree on tag numbers and field order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeSlotInput: FfiConverterRustBuffer<SlotInput>{
    override fun read(buf: ByteBuffer): SlotInput {
        // Tag 1 maps to Ecdh and tag 2 to Prf. Any other tag, such as 0, throws, since the layout
        // of the bytes after it is unknown.
        return when(buf.getInt()) {
            1 -> SlotInput.Ecdh(
                FfiConverterString.read(buf),
                FfiConverterByteArray.read(buf),
                )
            2 -> SlotInput.Prf(
                FfiConverterString.read(buf),
                FfiConverterByteArray.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Example: an Ecdh value whose string takes 9 bytes and whose array takes 36 needs 4 + 9 + 36
     * = 49 bytes.
     */
    override fun allocationSize(value: SlotInput) = when(value) {
        is SlotInput.Ecdh -> {
            // Int variant tag plus the fields
            (
                4UL
                + FfiConverterString.allocationSize(value.`controller`)
                + FfiConverterByteArray.allocationSize(value.`enc`)
            )
        }
        is SlotInput.Prf -> {
            // Int variant tag plus the fields
            (
                4UL
                + FfiConverterString.allocationSize(value.`controller`)
                + FfiConverterByteArray.allocationSize(value.`salt`)
            )
        }
    }

    override fun write(value: SlotInput, buf: ByteBuffer) {
        when(value) {
            is SlotInput.Ecdh -> {
                buf.putInt(1)
                FfiConverterString.write(value.`controller`, buf)
                FfiConverterByteArray.write(value.`enc`, buf)
            }
            is SlotInput.Prf -> {
                buf.putInt(2)
                FfiConverterString.write(value.`controller`, buf)
                FfiConverterByteArray.write(value.`salt`, buf)
            }
        }
    }


}
