package com.jallaza.colophon

import java.nio.ByteBuffer

/** @suppress */
public object FfiConverterTypeViewOutcome : FfiConverterRustBuffer<ViewOutcome> {
  override fun read(buf: ByteBuffer): ViewOutcome {
        // Tags are 1-based and must match write: 1 is Success, 2 is Failure. Any other tag means
        // the buffer is out of sync.
        return when(buf.int) {
            1 -> ViewOutcome.Success(
                FfiConverterTypeNamespaceView.read(buf),
                )
            2 -> ViewOutcome.Failure(
                FfiConverterTypeDenial.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
  }

    /**
     * The size is the 4-byte tag plus the payload. For example, a Denial needing 12 bytes gives
     * 16.
     */
    override fun allocationSize(value: ViewOutcome) = when(value) {
        is ViewOutcome.Success -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeNamespaceView.allocationSize(value.value)
        )
        is ViewOutcome.Failure -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeDenial.allocationSize(value.denial)
        )
    }

  /**
   * The tag goes first so read can choose the variant before it decodes fields.
   */
  override fun write(value: ViewOutcome, buf: ByteBuffer) {
        when(value) {
            is ViewOutcome.Success -> {
                buf.putInt(1)
                FfiConverterTypeNamespaceView.write(value.value, buf)
                Unit
            }
            is ViewOutcome.Failure -> {
                buf.putInt(2)
                FfiConverterTypeDenial.write(value.denial, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
  }


}
