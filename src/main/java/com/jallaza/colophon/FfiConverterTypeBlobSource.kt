package com.jallaza.colophon

/**
 * Single shared converter for BlobSource callbacks; being an object, it is the only one.
 */
public object FfiConverterTypeBlobSource : FfiConverterCallbackInterface<BlobSource>()
