/*
 * Wraps ByteString around the byte array converter, so the value is stored exactly as its
 * underlying bytes, with no tag or length of its own.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeByteString : FfiConverterRustBuffer<ByteString> {
  override fun read(buf: ByteBuffer): ByteString =
    ByteString(FfiConverterByteArray.read(buf))

  override fun allocationSize(value: ByteString): ULong =
    FfiConverterByteArray.allocationSize(value.bytes)

  override fun write(value: ByteString, buf: ByteBuffer) =
    FfiConverterByteArray.write(value.bytes, buf)
}
