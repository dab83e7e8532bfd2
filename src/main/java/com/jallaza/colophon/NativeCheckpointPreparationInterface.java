package com.jallaza.colophon;

/**
 * Held checkpoint opening material until one fresh account decision is bound.
 */
public interface NativeCheckpointPreparationInterface {
  /**
   * finish binds the single account decision; signingBody exposes the held body.
   */
  NativeCheckpointKey finish(byte[] accountDecision);

  byte[] signingBody();

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}
