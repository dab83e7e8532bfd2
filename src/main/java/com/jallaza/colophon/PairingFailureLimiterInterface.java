package com.jallaza.colophon;

public interface PairingFailureLimiterInterface {
  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

  /**
   * isLive takes the caller's current value, and mayStart takes a generation as returned by
   * generation().
   */
  boolean isLive(long liveNow);

  long generation();

  /**
   * `true` when another attempt is allowed.
   */
  boolean mayStart(long generation);

  byte[] seal(byte[] data, String context, byte[] key);
}
