/*
 * Serializes BlobChunkWrite with the same layout as BlobChunk, path string then byte array, so the
 * two look identical in the buffer; the field order must match across read, write and
 * allocationSize.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterTypeBlobChunkWrite : FfiConverterRustBuffer<BlobChunkWrite> {
  override fun read(buf: ByteBuffer): BlobChunkWrite = BlobChunkWrite(
    FfiConverterString.read(buf),
    FfiConverterByteArray.read(buf),
  )

  override fun allocationSize(value: BlobChunkWrite): ULong = (
    FfiConverterString.allocationSize(value.path) +
      FfiConverterByteArray.allocationSize(value.bytes)
    )

  override fun write(value: BlobChunkWrite, buf: ByteBuffer) {
    FfiConverterString.write(value.path, buf)
    FfiConverterByteArray.write(value.bytes, buf)
  }
}
