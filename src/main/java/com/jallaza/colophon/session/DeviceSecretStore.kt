package com.jallaza.colophon.session

/**
 * Stores device secrets by name.
 */
interface DeviceSecretStore {

    /**
     * Returns the key named [account].
     */
    fun key(account: String): SecretBytes

    /**
     * Deletes the key named [account].
     */
    fun remove(account: String)
}
