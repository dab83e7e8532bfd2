/*
 * Moves a WebauthnResult through a byte buffer as three byte arrays followed by an optional byte
 * array, read and written in the same order so each field returns to the same constructor slot.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/** @suppress */
public object FfiConverterTypeWebauthnResult : FfiConverterRustBuffer<WebauthnResult> {
  override fun read(buf: ByteBuffer): WebauthnResult {
      return WebauthnResult(
          FfiConverterByteArray.read(buf),
          FfiConverterByteArray.read(buf),
          FfiConverterByteArray.read(buf),
          FfiConverterOptionalByteArray.read(buf),
      )
  }

  override fun allocationSize(value: WebauthnResult) = (
      FfiConverterByteArray.allocationSize(value.signature) +
      FfiConverterByteArray.allocationSize(value.authenticatorData) +
      FfiConverterByteArray.allocationSize(value.clientData) +
      FfiConverterOptionalByteArray.allocationSize(value.prf)
  )

  override fun write(value: WebauthnResult, buf: ByteBuffer) {
      FfiConverterByteArray.write(value.signature, buf)
      FfiConverterByteArray.write(value.authenticatorData, buf)
      FfiConverterByteArray.write(value.clientData, buf)
      // prf is the only field handled by the optional converter, so it is the one field here that
      // may be null.
      FfiConverterOptionalByteArray.write(value.prf, buf)
  }


}
