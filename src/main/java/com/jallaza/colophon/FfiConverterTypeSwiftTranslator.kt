package com.jallaza.colophon

/**
 * Single shared converter for SwiftTranslator callbacks; being an object, it is the only one.
 */
public object FfiConverterTypeSwiftTranslator : FfiConverterCallbackInterface<SwiftTranslator>()
