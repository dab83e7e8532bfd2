package com.jallaza.colophon

/**
 * Single shared converter for EngineRecordSource callbacks; being an object, it is the only one.
 */
public object FfiConverterTypeEngineRecordSource : FfiConverterCallbackInterface<EngineRecordSource>()
