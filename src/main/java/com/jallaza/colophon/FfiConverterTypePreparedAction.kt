package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * PreparedAction goes on the wire as a 4-byte variant tag (1 = Ready, 2 = Failure), followed by
 * that variant's single field.
 */
public object FfiConverterTypePreparedAction : FfiConverterRustBuffer<PreparedAction> {
    override fun read(buffer: ByteBuffer): PreparedAction {
        
            // Tags start at 1. Any other value means the two sides disagree on the layout, so
            // reading stops here rather than guess.
            return when(buffer.int) {
                1 -> PreparedAction.Ready(
                    FfiConverterTypeHostAction.read(buffer),
                    )
                2 -> PreparedAction.Failure(
                    FfiConverterTypeDenial.read(buffer),
                    )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
        
    }

    /**
     * This must match write byte for byte. Ready costs 4 tag bytes plus the action's own encoded
     * size.
     */
    override fun allocationSize(value: PreparedAction) = when(value) {
        is PreparedAction.Ready -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeHostAction.allocationSize(value.action)
            )
        }
        is PreparedAction.Failure -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeDenial.allocationSize(value.denial)
            )
        }
    }

    override fun write(value: PreparedAction, buffer: ByteBuffer) {
        when(value) {
            is PreparedAction.Ready -> {
                buffer.putInt(1)
                FfiConverterTypeHostAction.write(value.action, buffer)
                Unit
            }
            is PreparedAction.Failure -> {
                buffer.putInt(2)
                FfiConverterTypeDenial.write(value.denial, buffer)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
