package com.jallaza.colophon.session;

/**
 * Stores device secrets by name.
 */
public interface DeviceSecretStore {

    /**
     * Returns the key named [name].
     */
    SecretBytes key(String name);

    /**
     * Deletes the key named [name].
     */
    void remove(String name);
}
