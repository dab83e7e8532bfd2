/*
 * Encodes BlobWriteOutcome as a 4-byte tag then a payload: tag 1 carries a native blob writer and
 * tag 2 a denial, each handled by its own converter. Any other tag on read throws.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterTypeBlobWriteOutcome : FfiConverterRustBuffer<BlobWriteOutcome> {
  override fun read(buf: ByteBuffer): BlobWriteOutcome = when (buf.getInt()) {
    1 -> BlobWriteOutcome.Ready(
      FfiConverterTypeNativeBlobWriter.read(buf),
    )

    2 -> BlobWriteOutcome.Failure(
      FfiConverterTypeDenial.read(buf),
    )

    else -> throw RuntimeException("invalid enum value, something is very wrong!!")
  }

  /**
   * Both variants cost 4 tag bytes plus whatever their payload converter reports.
   */
  override fun allocationSize(value: BlobWriteOutcome): ULong = when (value) {
    is BlobWriteOutcome.Ready -> (
      4UL +
        FfiConverterTypeNativeBlobWriter.allocationSize(value.writer)
      )
    is BlobWriteOutcome.Failure -> (
      4UL +
        FfiConverterTypeDenial.allocationSize(value.denial)
      )
  }

  override fun write(value: BlobWriteOutcome, buf: ByteBuffer) {
    when (value) {
      is BlobWriteOutcome.Ready -> {
        buf.putInt(1)
        FfiConverterTypeNativeBlobWriter.write(value.writer, buf)
      }
      is BlobWriteOutcome.Failure -> {
        buf.putInt(2)
        FfiConverterTypeDenial.write(value.denial, buf)
      }
    }
  }
}
