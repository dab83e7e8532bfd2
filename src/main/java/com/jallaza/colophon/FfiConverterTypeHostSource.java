package com.jallaza.colophon;

/**
 * Single shared converter for HostSource callbacks; the private constructor keeps INSTANCE the
 * only one.
 */
public final class FfiConverterTypeHostSource extends FfiConverterCallbackInterface<HostSource> {
  public static final FfiConverterTypeHostSource INSTANCE = new FfiConverterTypeHostSource();

  private FfiConverterTypeHostSource() {
  }
}
