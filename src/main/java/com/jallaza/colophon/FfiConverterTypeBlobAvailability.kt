/*
 * Serializes BlobAvailability as four fields back to back with no tag: the state, present and
 * total as unsigned longs, then an optional detail string. read, allocationSize and write walk the
 * fields in the same order, so reordering one without the others misaligns the buffer.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterTypeBlobAvailability : FfiConverterRustBuffer<BlobAvailability> {
  override fun read(buf: ByteBuffer): BlobAvailability = BlobAvailability(
    FfiConverterTypeBlobState.read(buf),
    FfiConverterULong.read(buf),
    FfiConverterULong.read(buf),
    FfiConverterOptionalString.read(buf),
  )

  override fun allocationSize(value: BlobAvailability): ULong = (
    FfiConverterTypeBlobState.allocationSize(value.state) +
      FfiConverterULong.allocationSize(value.present) +
      FfiConverterULong.allocationSize(value.total) +
      FfiConverterOptionalString.allocationSize(value.detail)
    )

  override fun write(value: BlobAvailability, buf: ByteBuffer) {
    FfiConverterTypeBlobState.write(value.state, buf)
    FfiConverterULong.write(value.present, buf)
    FfiConverterULong.write(value.total, buf)
    FfiConverterOptionalString.write(value.detail, buf)
  }
}
