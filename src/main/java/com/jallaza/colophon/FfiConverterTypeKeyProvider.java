package com.jallaza.colophon;

/**
 * Single shared converter for KeyProvider callbacks; the private constructor keeps INSTANCE the
 * only one.
 */
public final class FfiConverterTypeKeyProvider extends FfiConverterCallbackInterface<KeyProvider> {
  public static final FfiConverterTypeKeyProvider INSTANCE = new FfiConverterTypeKeyProvider();

  private FfiConverterTypeKeyProvider() {
  }
}
