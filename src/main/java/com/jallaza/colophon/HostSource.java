/*
 * Lets native code pull named bytes from the host. read returns a value directly, while readBlob
 * may throw StorageException for an invalid path or unavailable storage.
 */
package com.jallaza.colophon;

import com.jallaza.colophon.session.StorageException;

/**
 * Host-owned name-value source.
 */
public interface HostSource {
  byte[] read(String name);

  byte[] readBlob(String name) throws StorageException.InvalidPath, StorageException.Unavailable;

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}
