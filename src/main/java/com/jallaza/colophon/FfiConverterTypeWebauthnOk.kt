/*
 * Reads and writes a WebauthnOk as a Boolean, a String and a UInt in one fixed order, each through
 * its field converter, and sizes it as the sum of those three.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/** @suppress */
public object FfiConverterTypeWebauthnOk : FfiConverterRustBuffer<WebauthnOk> {
  override fun read(buf: ByteBuffer): WebauthnOk {
      return WebauthnOk(
          FfiConverterBoolean.read(buf),
          FfiConverterString.read(buf),
          FfiConverterUInt.read(buf),
      )
  }

  override fun allocationSize(value: WebauthnOk) = (
      FfiConverterBoolean.allocationSize(value.uv) +
      FfiConverterString.allocationSize(value.origin) +
      FfiConverterUInt.allocationSize(value.counter)
  )

  override fun write(value: WebauthnOk, buf: ByteBuffer) {
      FfiConverterBoolean.write(value.uv, buf)
      FfiConverterString.write(value.origin, buf)
      // counter is written as a 4-byte Int.
      FfiConverterUInt.write(value.counter, buf)
  }


}
