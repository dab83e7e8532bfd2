package com.jallaza.colophon;

public interface PairingTransferKeyInterface {
  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

  /**
   * The trailing underscore is needed because public is a reserved Java keyword.
   */
  byte[] public_();
}
