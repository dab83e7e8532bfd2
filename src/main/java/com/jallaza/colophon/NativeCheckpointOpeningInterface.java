package com.jallaza.colophon;

/**
 * A checkpoint opening that has not yet received a fresh account decision.
 */
public interface NativeCheckpointOpeningInterface {
  byte[] agreementPeer();

  /**
   * finish binds one fresh account decision and yields the checkpoint key.
   */
  NativeCheckpointKey finish(byte[] accountDecision);

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}
