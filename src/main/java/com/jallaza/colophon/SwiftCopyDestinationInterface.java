/*
 * Marker interface with no methods; it declares only the shared, stateless Companion singleton.
 */
package com.jallaza.colophon;

public interface SwiftCopyDestinationInterface {
  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}
