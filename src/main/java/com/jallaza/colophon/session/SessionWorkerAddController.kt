/*
 * Adds a controller to an account through one engine action. The current custody is extended with
 * a SessionKeys wrapper over the possession provider, keyed by the account key id of the new
 * controller's signing key. The signers that the owner needs for CONTROL are gathered before
 * execute runs beginAddController with that custody and a persistOn persister. The Written result
 * is returned.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountAction
import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.AddMode
import com.jallaza.colophon.ControllerSpec
import com.jallaza.colophon.RuleKind
import com.jallaza.colophon.SignerNeed
import com.jallaza.colophon.Written
import com.jallaza.colophon.accountKeyId

internal suspend fun SessionWorker.addControllerStep(
    spec: ControllerSpec,
    possession: AsyncKeyProvider,
    mode: AddMode,
    engine: ColophonEngine,
    currentCustody: KeyCustody,
    ownerId: String,
): Written {
    // Merging lets the new controller's key take part in signing alongside the keys already in
    // custody.
    val custody = currentCustody.merging(accountKeyId(spec.key.signing), SessionKeys(possession))
    val operation = signers(engine, ownerId, SignerNeed.CONTROL)
    val persister = persistOn(engine)
    return engine.execute(custody, persister) {
        beginController(
            spec = spec,
            mode = mode,
            operation = operation,
            engine = it,
        )
    }
}

private fun beginController(
    spec: ControllerSpec,
    mode: AddMode,
    operation: List<String>,
    engine: AccountEngine,
): AccountAction {
    // The rule kind is always CONTROL, and an empty byte array is passed as the last argument.
    return engine.beginAddController(spec, mode, operation, RuleKind.CONTROL, ByteArray(0))
}
