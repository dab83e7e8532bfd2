package com.jallaza.colophon

/**
 * Single shared converter for KeyProvider callbacks; being an object, it is the only one.
 */
public object FfiConverterTypeKeyProvider : FfiConverterCallbackInterface<KeyProvider>()
