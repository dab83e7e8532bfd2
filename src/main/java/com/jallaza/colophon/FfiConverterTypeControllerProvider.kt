package com.jallaza.colophon

/**
 * Single shared converter for ControllerProvider callbacks; being an object, it is the only one.
 */
public object FfiConverterTypeControllerProvider : FfiConverterCallbackInterface<ControllerProvider>()
