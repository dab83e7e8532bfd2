package com.jallaza.colophon;

/**
 * Single shared converter for SwiftTranslator callbacks; the private constructor keeps INSTANCE
 * the only one.
 */
public final class FfiConverterTypeSwiftTranslator extends FfiConverterCallbackInterface<SwiftTranslator> {
  public static final FfiConverterTypeSwiftTranslator INSTANCE = new FfiConverterTypeSwiftTranslator();

  private FfiConverterTypeSwiftTranslator() {
  }
}
