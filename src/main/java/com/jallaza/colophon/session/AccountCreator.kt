/*
 * Creates an account by seeding the creation with fresh random bytes, passing it the custody's PRF
 * answers when it asks for any, then trading its signing requests for custody signatures until it
 * reports DONE. Any failure closes the creation before rethrowing.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountCreation
import com.jallaza.colophon.AccountException
import com.jallaza.colophon.AccountIdentity
import com.jallaza.colophon.CreateParams
import com.jallaza.colophon.CreateStage
import com.jallaza.colophon.Created
import java.security.SecureRandom

/** Runs an account creation: the PRF answers first, then signing rounds until it is done. */
internal object AccountCreator {
    suspend fun create(
        params: CreateParams,
        identity: AccountIdentity,
        custody: KeyCustody,
        now: Long,
    ): Pair<AccountCreation, Created> {
        // The seed is zeroed in the finally below whether begin returns or throws.
        val drbg = ByteArray(96).also { SecureRandom().nextBytes(it) }
        val creation =
            try {
                AccountCreation.begin(params, identity, now, drbg)
            } finally {
                drbg.fill(0)
            }
        try {
            val requests = creation.prfRequests()
            if (requests.isNotEmpty()) {
                val answers = custody.answer(requests)
                answers.withRecords { creation.providePrf(it) }
            }

            // A creation not DONE after the eighth round falls through to the Internal error.
            for (attempt in 0 until MAX_ROUNDS) {
                val requests = creation.steps()
                val signatures = custody.sign(requests)
                if (creation.provideSignatures(signatures) == CreateStage.DONE) {
                    val result = creation.takeResult()
                    return Pair(creation, result)
                }
            }
            throw AccountException.Internal("internal", "the creation did not finish")
        } catch (error: Throwable) {
            creation.close()
            throw error
        }
    }

    // The most signing rounds a creation may take before it counts as stuck.
    private const val MAX_ROUNDS = 8
}
