/*
 * Models a pairing exchange that reports its stage, QR payload, digits and commitment and swaps
 * nonces. Taking a sealed transcript with a sender nonce yields a String. The exchange can be
 * rejected, abandoned or confirmed, and reveal and reject take a PairingFailureLimiter plus a time
 * in seconds.
 */
package com.jallaza.colophon;

public interface AccountPairingInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    PairingStage stage();
    byte[] qrPayload();
    PairingReveal receiveNonce(byte[] descriptor);
    String receiveReveal(byte[] sealedTranscript, byte[] senderNonce, PairingFailureLimiter source, long nowSeconds);
    byte[] sendNonce(byte[] receiverNonce);
    String digits();
    byte[] commitment();
    void reject(PairingFailureLimiter source, long nowSeconds);
    void abandon(long nowSeconds);
    void confirm();

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
