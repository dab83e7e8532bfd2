package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeOperationOutcome: FfiConverterRustBuffer<OperationOutcome>{
    override fun read(buf: ByteBuffer): OperationOutcome {
        // Tag 1 is Success and 2 is Failure, matching write; any other tag means the bytes are not
        // an OperationOutcome.
        return when(buf.getInt()) {
            1 -> OperationOutcome.Success(
                FfiConverterTypeOperationView.read(buf),
            )
            2 -> OperationOutcome.Failure(
                FfiConverterTypeDenial.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: OperationOutcome) = when(value) {
        is OperationOutcome.Success -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL + FfiConverterTypeOperationView.allocationSize(value.value)
        )
        is OperationOutcome.Failure -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL + FfiConverterTypeDenial.allocationSize(value.denial)
        )
    }

    override fun write(value: OperationOutcome, buf: ByteBuffer) {
        when(value) {
            is OperationOutcome.Success -> {
                // These tags must equal the ones read expects; renumbering one side alone misreads
                // Success as Failure or throws.
                buf.putInt(1)
                FfiConverterTypeOperationView.write(value.value, buf)
                Unit
            }
            is OperationOutcome.Failure -> {
                buf.putInt(2)
                FfiConverterTypeDenial.write(value.denial, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
