package com.jallaza.colophon;

/**
 * Single shared converter for EngineRecordSource callbacks; its constructor is private.
 */
public final class FfiConverterTypeEngineRecordSource extends FfiConverterCallbackInterface<EngineRecordSource> {
    public static final FfiConverterTypeEngineRecordSource INSTANCE = new FfiConverterTypeEngineRecordSource();
    private FfiConverterTypeEngineRecordSource() {}
}
