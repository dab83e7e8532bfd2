/*
 * Host-held keys: sign returns a signature over a payload, agree combines a peer's agreement key,
 * and the two getters expose the public keys.
 */
package com.jallaza.colophon;

/**
 * Signing and agreement operations.
 */
public interface KeyProvider {
  byte[] sign(byte[] payload);

  byte[] signingPublicKey();

  byte[] agree(byte[] theirAgreement);

  byte[] agreementPublicKey();

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}
