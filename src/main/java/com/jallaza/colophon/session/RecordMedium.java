package com.jallaza.colophon.session;

import flows.Stream;

import java.util.List;

/**
 * A storage medium holding record entries and blobs.
 */
public interface RecordMedium {

    /**
     * The entries on the medium.
     */
    List<MediumEntry> listing();

    /**
     * Reads the bytes of the entry [name].
     */
    byte[] read(String name);

    /**
     * Writes [entries] to the medium.
     */
    void write(List<MediumWrite> entries);

    /**
     * Reads the bytes of the blob [name].
     */
    byte[] readBlob(String name) throws StorageException.InvalidPath, StorageException.Unavailable;

    /**
     * Changes to the medium.
     */
    Stream changes();
}
