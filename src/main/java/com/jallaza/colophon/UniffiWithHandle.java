package com.jallaza.colophon;

/**
 * @suppress
 */
public final class UniffiWithHandle {
  /**
   * The only instance, since the constructor is private.
   */
  public static final UniffiWithHandle INSTANCE = new UniffiWithHandle();

  private UniffiWithHandle() {
  }
}
