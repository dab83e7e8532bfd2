/*
 * Encodes the two SlotSecret variants as a 4-byte tag, 1 for Ecdh and 2 for Prf, followed by the
 * single byte array each carries. read throws on any other tag. allocationSize counts the tag's 4
 * bytes plus the array's size, so a Prf output whose array takes 36 bytes needs 40.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeSlotSecret: FfiConverterRustBuffer<SlotSecret>{
    override fun read(buf: ByteBuffer): SlotSecret {
        // Both variants hold one byte array, so only the tag tells them apart. Changing a number
        // here without changing it in write would decode Ecdh secrets as Prf.
        return when(buf.getInt()) {
            1 -> SlotSecret.Ecdh(
                FfiConverterByteArray.read(buf),
                )
            2 -> SlotSecret.Prf(
                FfiConverterByteArray.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: SlotSecret) = when(value) {
        is SlotSecret.Ecdh -> {
            // Int variant tag plus the field
            (
                4UL
                + FfiConverterByteArray.allocationSize(value.`secret`)
            )
        }
        is SlotSecret.Prf -> {
            // Int variant tag plus the field
            (
                4UL
                + FfiConverterByteArray.allocationSize(value.`output`)
            )
        }
    }

    override fun write(value: SlotSecret, buf: ByteBuffer) {
        when(value) {
            is SlotSecret.Ecdh -> {
                buf.putInt(1)
                FfiConverterByteArray.write(value.`secret`, buf)
            }
            is SlotSecret.Prf -> {
                buf.putInt(2)
                FfiConverterByteArray.write(value.`output`, buf)
            }
        }
    }


}
