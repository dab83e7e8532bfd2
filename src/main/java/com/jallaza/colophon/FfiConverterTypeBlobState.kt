/*
 * Writes each BlobState as a 4-byte Int of its ordinal plus one, so the first constant becomes 1.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterTypeBlobState : FfiConverterRustBuffer<BlobState> {
  override fun read(buf: ByteBuffer) = try {
    // A tag of 0, or one above the constant count, falls outside the array and is rethrown as a
    // RuntimeException.
    BlobState.values()[buf.getInt() - 1]
  } catch (e: IndexOutOfBoundsException) {
    throw RuntimeException("invalid enum value, something is very wrong!!", e)
  }

  override fun allocationSize(value: BlobState) = 4UL

  override fun write(value: BlobState, buf: ByteBuffer) {
    buf.putInt(value.ordinal + 1)
  }
}
