package com.jallaza.colophon;

/**
 * Singleton marker; the private constructor keeps INSTANCE the only value.
 */
public final class NoHandle {
  public static final NoHandle INSTANCE = new NoHandle();

  private NoHandle() {
  }
}
