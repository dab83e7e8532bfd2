/*
 * Encodes BlobReadOutcome as a 4-byte tag, 1 to 4, then that variant's payload: bytes for
 * Available, nothing for Missing, and a detail string for Inaccessible and Invalid. read switches
 * on the tag to rebuild the variant, and write and allocationSize mirror it.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterTypeBlobReadOutcome : FfiConverterRustBuffer<BlobReadOutcome> {
  override fun read(buf: ByteBuffer): BlobReadOutcome = when (buf.getInt()) {
    1 -> BlobReadOutcome.Available(
      FfiConverterByteArray.read(buf),
    )

    // Missing is a singleton with no payload, so read consumes only the tag.
    2 -> BlobReadOutcome.Missing

    3 -> BlobReadOutcome.Inaccessible(
      FfiConverterString.read(buf),
    )

    4 -> BlobReadOutcome.Invalid(
      FfiConverterString.read(buf),
    )

    else -> throw RuntimeException("invalid enum value, something is very wrong!!")
  }

  /**
   * Each case is 4 bytes of tag plus its payload size, so Missing takes exactly 4.
   */
  override fun allocationSize(value: BlobReadOutcome): ULong = when (value) {
    is BlobReadOutcome.Available -> (
      4UL +
        FfiConverterByteArray.allocationSize(value.bytes)
      )
    is BlobReadOutcome.Missing -> 4UL
    is BlobReadOutcome.Inaccessible -> (
      4UL +
        FfiConverterString.allocationSize(value.detail)
      )
    is BlobReadOutcome.Invalid -> (
      4UL +
        FfiConverterString.allocationSize(value.detail)
      )
  }

  override fun write(value: BlobReadOutcome, buf: ByteBuffer) {
    when (value) {
      is BlobReadOutcome.Available -> {
        buf.putInt(1)
        FfiConverterByteArray.write(value.bytes, buf)
      }
      is BlobReadOutcome.Missing -> {
        buf.putInt(2)
        Unit
      }
      is BlobReadOutcome.Inaccessible -> {
        buf.putInt(3)
        FfiConverterString.write(value.detail, buf)
      }
      is BlobReadOutcome.Invalid -> {
        buf.putInt(4)
        FfiConverterString.write(value.detail, buf)
      }
    }
  }
}
