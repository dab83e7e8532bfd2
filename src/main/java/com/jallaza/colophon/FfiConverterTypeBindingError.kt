/*
 * Converts BindingException to and from a 4-byte tag plus payload: tags 1 and 2 carry a detail
 * string, and tags 3 to 5 carry nothing. read, write and allocationSize must agree on tag numbers
 * and sizes, or every later value in the buffer is misread.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterTypeBindingError : FfiConverterRustBuffer<BindingException> {
  override fun read(buf: ByteBuffer): BindingException =
    when (buf.getInt()) {
      1 -> BindingException.InvalidData(FfiConverterString.read(buf))
      2 -> BindingException.KeyProvider(FfiConverterString.read(buf))
      3 -> BindingException.StaleAction()
      4 -> BindingException.WrongSession()
      5 -> BindingException.Poisoned()
      else ->
        throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

  override fun allocationSize(value: BindingException): ULong {
    // The Int tag takes 4 bytes, so StaleAction, WrongSession and Poisoned need just 4, while the
    // two detail variants add the string's encoded size.
    val sizeForTag = 4UL
    return when (value) {
      is BindingException.InvalidData ->
        sizeForTag +
          FfiConverterString.allocationSize(value.detail)
      is BindingException.KeyProvider ->
        sizeForTag +
          FfiConverterString.allocationSize(value.detail)
      is BindingException.StaleAction ->
        sizeForTag
      is BindingException.WrongSession ->
        sizeForTag
      is BindingException.Poisoned ->
        sizeForTag
    }
  }

  override fun write(value: BindingException, buf: ByteBuffer) {
    when (value) {
      is BindingException.InvalidData -> {
        buf.putInt(1)
        FfiConverterString.write(value.detail, buf)
      }
      is BindingException.KeyProvider -> {
        buf.putInt(2)
        FfiConverterString.write(value.detail, buf)
      }
      is BindingException.StaleAction -> {
        buf.putInt(3)
        Unit
      }
      is BindingException.WrongSession -> {
        buf.putInt(4)
        Unit
      }
      is BindingException.Poisoned -> {
        buf.putInt(5)
        Unit
      }
    }
  }
}
