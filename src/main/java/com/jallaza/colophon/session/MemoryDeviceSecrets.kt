/*
 * Holds one lazily created key per account in a synchronized map, zeroing a key when its account
 * is removed.
 */
package com.jallaza.colophon.session

import java.security.SecureRandom
import java.util.HashMap

/** In-memory [DeviceSecretStore] holding one random 32-byte key per account. */
public class MemoryDeviceSecrets : DeviceSecretStore {
  private val keys = HashMap<String, ByteArray>()

  @Synchronized override fun key(account: String): SecretBytes {
    val secret = keys.getOrPut(account) { ByteArray(32).apply(SecureRandom()::nextBytes) }
    // Adopts a copy so the caller's secret never shares the stored array.
    return SecretBytes.adopt(secret.copyOf())
  }

  @Synchronized override fun remove(account: String) {
    keys.remove(account)?.fill(0)
  }
}
