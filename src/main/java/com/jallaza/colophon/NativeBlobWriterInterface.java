/*
 * Incremental writer: each push takes a chunk and returns a BlobChunkWrite, and finish returns the
 * final bytes.
 */
package com.jallaza.colophon;

public interface NativeBlobWriterInterface {
  byte[] finish();

  BlobChunkWrite push(byte[] data);

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}
