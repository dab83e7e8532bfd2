/*
 * Carries one CopyOutcome, read through outcome(); the Companion singleton holds no state.
 */
package com.jallaza.colophon;

public interface SwiftCopyResultInterface {
  CopyOutcome outcome();

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}
