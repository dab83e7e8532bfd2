/*
 * Declares a pending native action: signingSteps and recordPaths describe it, signWith and
 * signControllerWith collect signatures or decisions from a provider, and finish or
 * finishAuthority turn those into a map of named byte results. advanceCreate feeds responses in
 * and yields a further HostAction.
 */
package com.jallaza.colophon;

import java.util.List;
import java.util.Map;

/**
 * A native mutation awaiting signatures: read the decision, sign, commit.
 */
public interface HostActionInterface {
  HostAction advanceCreate(List<byte[]> responses);

  Map<String, byte[]> finish(List<byte[]> signatures);

  Map<String, byte[]> finishAuthority(List<SignatureResult> decisions);

  List<String> recordPaths();

  List<SignatureResult> signControllerWith(ControllerProvider provider);

  List<byte[]> signWith(KeyProvider keys);

  List<SigningStep> signingSteps();

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}
