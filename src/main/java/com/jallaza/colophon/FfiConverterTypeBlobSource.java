package com.jallaza.colophon;

/**
 * Single shared converter for BlobSource callbacks; its constructor is private.
 */
public final class FfiConverterTypeBlobSource extends FfiConverterCallbackInterface<BlobSource> {
    public static final FfiConverterTypeBlobSource INSTANCE = new FfiConverterTypeBlobSource();
    private FfiConverterTypeBlobSource() {}
}
