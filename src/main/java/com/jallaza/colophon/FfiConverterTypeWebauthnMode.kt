/*
 * Serializes a WebauthnMode to and from a byte buffer as six fields in a fixed sequence, handing
 * each field to its own converter; allocationSize adds up the per-field sizes to give the byte
 * count that write emits.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/** @suppress */
public object FfiConverterTypeWebauthnMode : FfiConverterRustBuffer<WebauthnMode> {
  override fun read(buf: ByteBuffer): WebauthnMode {
      // Constructor arguments are taken from the buffer by position, so this order must match the
      // order write uses; swapping two of the Boolean reads would quietly exchange their values
      // instead of failing.
      return WebauthnMode(
          FfiConverterTypeCheckKind.read(buf),
          FfiConverterTypeAuthorityRuleKind.read(buf),
          FfiConverterBoolean.read(buf),
          FfiConverterBoolean.read(buf),
          FfiConverterSequenceString.read(buf),
          FfiConverterBoolean.read(buf),
      )
  }

  override fun allocationSize(value: WebauthnMode) = (
      FfiConverterTypeCheckKind.allocationSize(value.kind) +
      FfiConverterTypeAuthorityRuleKind.allocationSize(value.rule) +
      FfiConverterBoolean.allocationSize(value.verification) +
      FfiConverterBoolean.allocationSize(value.signController) +
      FfiConverterSequenceString.allocationSize(value.origins) +
      FfiConverterBoolean.allocationSize(value.uvRequired)
  )

  override fun write(value: WebauthnMode, buf: ByteBuffer) {
      FfiConverterTypeCheckKind.write(value.kind, buf)
      FfiConverterTypeAuthorityRuleKind.write(value.rule, buf)
      FfiConverterBoolean.write(value.verification, buf)
      FfiConverterBoolean.write(value.signController, buf)
      FfiConverterSequenceString.write(value.origins, buf)
      FfiConverterBoolean.write(value.uvRequired, buf)
  }


}
