package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * PreparedCall uses a 4-byte tag (1 = Read, 2 = Write, 3 = Failure) and then that variant's
 * payload. These numbers are the wire contract shared by read and write.
 */
public object FfiConverterTypePreparedCall : FfiConverterRustBuffer<PreparedCall> {
    override fun read(buffer: ByteBuffer): PreparedCall {
        
            // A tag outside 1..3 throws, and the 4 tag bytes have already been consumed from the
            // buffer.
            return when(buffer.int) {
                1 -> PreparedCall.Read(
                    FfiConverterByteArray.read(buffer),
                    )
                2 -> PreparedCall.Write(
                    FfiConverterTypeHostAction.read(buffer),
                    )
                3 -> PreparedCall.Failure(
                    FfiConverterTypeDenial.read(buffer),
                    )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
        
    }

    /**
     * The 4UL in each branch is the tag written by putInt. For example, Write is 4 plus the host
     * action's encoded size.
     */
    override fun allocationSize(value: PreparedCall) = when(value) {
        is PreparedCall.Read -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterByteArray.allocationSize(value.value)
            )
        }
        is PreparedCall.Write -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeHostAction.allocationSize(value.action)
            )
        }
        is PreparedCall.Failure -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeDenial.allocationSize(value.denial)
            )
        }
    }

    override fun write(value: PreparedCall, buffer: ByteBuffer) {
        when(value) {
            is PreparedCall.Read -> {
                // Tag numbers are fixed per variant. Reordering the subclasses must not renumber
                // them, or older encoded data reads as the wrong variant.
                buffer.putInt(1)
                FfiConverterByteArray.write(value.value, buffer)
                Unit
            }
            is PreparedCall.Write -> {
                buffer.putInt(2)
                FfiConverterTypeHostAction.write(value.action, buffer)
                Unit
            }
            is PreparedCall.Failure -> {
                buffer.putInt(3)
                FfiConverterTypeDenial.write(value.denial, buffer)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
