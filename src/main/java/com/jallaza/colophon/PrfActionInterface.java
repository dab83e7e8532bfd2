/*
 * Exposes the inputs of a PRF request as read-only values: a string challenge, a descriptor and a
 * salt.
 */
package com.jallaza.colophon;

public interface PrfActionInterface {
  String challenge();

  byte[] descriptor();

  byte[] salt();

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}
