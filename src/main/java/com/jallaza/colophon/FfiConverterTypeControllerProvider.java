package com.jallaza.colophon;

/**
 * Single shared converter for ControllerProvider callbacks; its constructor is private.
 */
public final class FfiConverterTypeControllerProvider extends FfiConverterCallbackInterface<ControllerProvider> {
    public static final FfiConverterTypeControllerProvider INSTANCE = new FfiConverterTypeControllerProvider();
    private FfiConverterTypeControllerProvider() {}
}
