package com.jallaza.colophon

/**
 * Single shared converter for HostSource callbacks; being an object, it is the only one.
 */
public object FfiConverterTypeHostSource : FfiConverterCallbackInterface<HostSource>()
