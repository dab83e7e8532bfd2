/*
 * Serializes BlobChunk as its path string followed by its byte array, with no tag; read consumes
 * them in that same order and allocationSize sums the two sizes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterTypeBlobChunk : FfiConverterRustBuffer<BlobChunk> {
  override fun read(buf: ByteBuffer): BlobChunk = BlobChunk(
    FfiConverterString.read(buf),
    FfiConverterByteArray.read(buf),
  )

  override fun allocationSize(value: BlobChunk): ULong = (
    FfiConverterString.allocationSize(value.path) +
      FfiConverterByteArray.allocationSize(value.bytes)
    )

  override fun write(value: BlobChunk, buf: ByteBuffer) {
    FfiConverterString.write(value.path, buf)
    FfiConverterByteArray.write(value.bytes, buf)
  }
}
