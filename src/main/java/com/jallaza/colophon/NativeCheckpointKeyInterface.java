package com.jallaza.colophon;

/**
 * The derived key has no extractor.
 */
public interface NativeCheckpointKeyInterface {
  /**
   * This interface declares no method that reads the key bytes.
   */
  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}
