package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeJsonOutcome: FfiConverterRustBuffer<JsonOutcome> {
    override fun read(buf: ByteBuffer): JsonOutcome {
        // A 4-byte tag picks the variant: 1 is Success and 2 is Failure. Any other tag throws
        // before a payload is read.
        return when(buf.getInt()) {
            1 -> JsonOutcome.Success(
                FfiConverterByteArray.read(buf),
                )
            2 -> JsonOutcome.Failure(
                FfiConverterTypeDenial.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Size is the tag plus the payload. A Success whose byte array needs n bytes takes 4 + n.
     */
    override fun allocationSize(value: JsonOutcome) = when(value) {
        is JsonOutcome.Success -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL +
                FfiConverterByteArray.allocationSize(value.`value`)
            )
        }
        is JsonOutcome.Failure -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL +
                FfiConverterTypeDenial.allocationSize(value.`denial`)
            )
        }
    }

    override fun write(value: JsonOutcome, buf: ByteBuffer) {
        when(value) {
            is JsonOutcome.Success -> {
                // These tag numbers must match the ones read expects.
                buf.putInt(1)
                FfiConverterByteArray.write(value.`value`, buf)
                Unit
            }
            is JsonOutcome.Failure -> {
                buf.putInt(2)
                FfiConverterTypeDenial.write(value.`denial`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
