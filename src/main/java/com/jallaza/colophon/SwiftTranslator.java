package com.jallaza.colophon;

/**
 * Translates a Swift operation to a native batch.
 */
public interface SwiftTranslator {
  /**
   * Called with one operation, it returns the whole batch for it.
   */
  SwiftBatch translate(SwiftOpInfo operation);

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}
