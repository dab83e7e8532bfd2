package com.jallaza.colophon.session

import com.jallaza.colophon.EpochAnswer
import com.jallaza.colophon.KeyProvider
import com.jallaza.colophon.PrfAnswer
import com.jallaza.colophon.UnlockSecret
import java.security.SecureRandom

/**
 * Pairs each record with outs at the same index, so outs must be at least as long as records and
 * in the same order; the public callers build outs from the same list.
 */
private fun <R> applyPrfRecords(body: (List<PrfAnswer>) -> R, records: List<HostPrfAnswer>, outs: List<ByteArray>): R {
  val answers =
    records.mapIndexed { i, it ->
      PrfAnswer(
        it.authenticatorData,
        it.clientData,
        it.signature,
        outs[i],
      )
    }
  return body.invoke(answers)
}

private fun <R> applyEpochRecords(body: (List<EpochAnswer>) -> R, records: List<HostEpochAnswer>, outs: List<ByteArray>): R {
  val answers =
    records.mapIndexed { i, it ->
      EpochAnswer(
        it.namespace, it.epoch, outs[i],
      )
    }
  return body.invoke(answers)
}

private fun <R> applyUnlockRecords(body: (List<UnlockSecret>) -> R, records: List<HostUnlockSecret>, outs: List<ByteArray>): R {
  val answers =
    records.mapIndexed { i, it ->
      UnlockSecret(it.kind, outs[i])
    }
  return body.invoke(answers)
}

/** Lends the bytes of every secret to [body], then closes all secrets. */
internal fun <R> lendAll(secrets: List<SecretBytes>, body: (List<ByteArray>) -> R): R = try {
  // The lent arrays are used after lend returns, so they stay valid only until the finally below
  // closes their secrets; body must not keep them.
  body.invoke(secrets.map { it.lend { bytes -> bytes } })
} finally {
  // Runs even when body or a lend throws, so every secret is closed.
  secrets.forEach { it.close() }
}

/** Exposes a synchronous provider through the same asynchronous host contract. */
public fun KeyProvider.asAsync(): AsyncKeyProvider = SyncKeyProviderAdapter(this)

/** Lends PRF outputs to [body] and closes them immediately afterward. */
public fun <R> List<HostPrfAnswer>.withRecords(body: (List<PrfAnswer>) -> R): R = lendAll(map { it.output }) { outs -> applyPrfRecords(body, this, outs) }

/** Lends unlock outputs to [body] and closes them immediately afterward. */
public fun <R> List<HostUnlockSecret>.withUnlockRecords(body: (List<UnlockSecret>) -> R): R = lendAll(map { it.secret }) { outs -> applyUnlockRecords(body, this, outs) }

/** Lends epoch material to [body] and closes it immediately afterward. */
public fun <R> List<HostEpochAnswer>.withEpochRecords(body: (List<EpochAnswer>) -> R): R = lendAll(map { it.shared }) { outs -> applyEpochRecords(body, this, outs) }

/** Closes all PRF outputs. */
public fun List<HostPrfAnswer>.closePrf() = forEach { it.output.close() }

/** Closes all unlock outputs. */
public fun List<HostUnlockSecret>.closeUnlock() = forEach { it.secret.close() }

/** Closes all epoch material. */
public fun List<HostEpochAnswer>.closeEpochs() = forEach { it.shared.close() }

/** Passes [size] random bytes to [body] and zeroes them afterward. */
internal fun <R> withEntropy(size: Int, body: (ByteArray) -> R): R {
  // An empty request skips random filling and zeroing; body still gets an array.
  if (size == 0) {
    return body.invoke(ByteArray(0))
  }
  val secret = ByteArray(size).apply(SecureRandom()::nextBytes)
  return try {
    body.invoke(secret)
  } finally {
    // Zeroed even if body throws, so an array that body returns or stores ends up all zeros.
    secret.fill(0)
  }
}
