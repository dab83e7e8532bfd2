package com.jallaza.colophon.session

import com.jallaza.colophon.ControllerRole
import com.jallaza.colophon.ControllerSpec
import com.jallaza.colophon.RuleKind
import com.jallaza.colophon.SignForm
import com.jallaza.colophon.SignerNeed
import com.jallaza.colophon.SlotPlan
import com.jallaza.colophon.accountRequestInfo
import java.security.SecureRandom
import java.util.Base64
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Resumes a homes appointment: the still-open parts are signed as one
// change, the state is recorded, and once every home is current and the
// added key is active, that key gets its own slot. Until then the open
// change digests are the result.
internal class SessionWorkerAppointHomesOutcome(private val adding: Pair<ControllerSpec, AsyncKeyProvider>?, private val addedId: String?, private val worker: SessionWorker, private val homes: List<HomeConfiguration>, private val account: String, private val requested: Any?, private val signedChange: Ref.ObjectRef<Pair<String, String>?>) {
    suspend operator fun invoke(engine: ColophonEngine, custody0: KeyCustody, ownerId: String): HomesAppointment {
        var custody = custody0
        // The controller added in this call already signs on this opening.
        val added = adding
        val addedControllerId = addedId
        if (added != null && addedControllerId != null) {
            // Without this merge the added key could not sign the transition or the slot step in
            // this same call.
            custody = custody.merging(addedControllerId, SessionKeys(added.second))
        }
        // Open changes of this party: their home requests and keyring
        // additions, keyed by the change's digest, so a request is used
        // only with the change that carries it.
        val pendings = engine.run { it.pending() }.filter { p -> p.by == ownerId }
        val pendingRequests = mutableListOf<Pair<String, List<String>>>()
        val pendingOverrides = mutableListOf<Pair<String, Any?>>()
        for (pp in pendings) {
            // Open changes whose content cannot be read are skipped.
            val p = worker.pendingChange(pp.digest) ?: continue
            val homes = p["homes"] as? Map<*, *>
            val appoint = (homes?.get("appoint") as? List<*>) ?: listOf<Any?>()
            for (aRaw in appoint) {
                val a = aRaw as? Map<*, *>
                val encoded = a?.get("request") as? String ?: continue
                val request = SessionWorker.requestBody(Base64.getDecoder().decode(encoded)).second
                pendingRequests.add(pp.digest to request)
            }
            val keyring = p["keyring"] as? Map<*, *>
            val add = (keyring?.get("add") as? List<*>) ?: listOf<Any?>()
            for (o in add) {
                pendingOverrides.add(pp.digest to o)
            }
        }
        // Per home not yet current: an open change whose request covers it
        // is reused; otherwise the home brings its own request, which must
        // be for this account and cover it.
        val current = engine.run { it.homes() }
        val adopt = mutableListOf<String>()
        val appointments = mutableListOf<Map<String, Any?>>()
        for (h in homes) {
            if (SessionWorker.isCurrent(h, current)) continue
            // The first open change whose request covers the home is used, so one digest can be
            // adopted for several homes.
            val att = pendingRequests.firstOrNull { a -> SessionWorker.covers(a.second, h) }
            if (att != null) {
                adopt.add(att.first)
            } else {
                val start = h.request ?: throw SessionError.InvalidCommand()
                val fresh = start.invoke(account)
                val envelope = SessionWorker.requestBody(fresh)
                // A request for another account, or one not covering this home, is refused rather
                // than sent.
                if (envelope.first != account || !SessionWorker.covers(envelope.second, h)) throw SessionError.InvalidCommand()
                val info = accountRequestInfo(fresh)
                appointments.add(mapOf("request" to Base64.getEncoder().encodeToString(fresh), "terms" to Json.parse(info.termsJson)))
            }
        }
        // The added key: if already on file it must match; an identical
        // pending addition is reused; otherwise it is added with this change.
        val keys = mutableListOf<Any?>()
        if (added != null && addedControllerId != null) {
            val controllers = engine.run { it.controllers() } // current controllers for the reuse checks
            val known = controllers.firstOrNull { it.id == addedControllerId }
            val attested = pendingOverrides.firstOrNull { o -> SessionWorker.controllerKeyId(o.second) == addedControllerId }
            if (known != null) {
                // The key is on file: label and roles must match.
                if (known.label != added.first.label || known.roles.toSet() != added.first.roles.toSet()) throw SessionError.InvalidCommand()
            } else if (attested != null) {
                // A pending addition of this key: only an identical request reuses it.
                if (Json.write(attested.second) != Json.write(requested)) throw SessionError.InvalidCommand()
                adopt.add(attested.first)
            } else {
                keys.add(requested)
            }
        }
        // A possession proof is made only when this change adds the key and it is a WebAuthn key
        // whose provider supports PRF.
        val possession = if (keys.isNotEmpty() && added != null && addedControllerId != null && added.first.key.form == SignForm.WEBAUTHN && added.second.supportsPrf) TransitionPossessionPrf(addedControllerId) else null
        // The possession is closed only after finish returns, so the slot step can still use its
        // salt and challenge on either path.
        return possession.use {
            // The merged providers are kept, and the possession is attached for the signing that
            // follows.
            if (possession != null) custody = KeyCustody(custody.providers, possession)
            // No part left: nothing needs a further signature.
            if (appointments.isEmpty() && keys.isEmpty()) return finish(engine, custody, possession, adopt, ownerId)
            // Open parts are signed as one control transition.
            val patch = buildMap<String, Any?> { if (appointments.isNotEmpty()) put("homes", mapOf("appoint" to appointments)); if (keys.isNotEmpty()) put("keyring", mapOf("add" to keys)) }
            val content = Json.write(patch)
            val signers = worker.signers(engine, ownerId, SignerNeed.CONTROL)
            val outcome = engine.execute(custody, worker.persistOn(engine)) { it.beginTransition(content, signers, RuleKind.CONTROL, ByteArray(0)) }
            // The signed change is remembered with its digest, and SIGNED
            // marks the step.
            val digest = SessionWorker.objectDigest(outcome.stores, "transitions/")
            // With no digest found, nothing is adopted or remembered, yet the step is still marked
            // SIGNED.
            digest?.let {
                adopt.add(it)
                signedChange.element = it to content
            }
            worker.reached(SessionWorker.AppointStep.SIGNED)
            finish(engine, custody, possession, adopt, ownerId)
        }
    }

    // Records the state; once every home is current and the added key is
    // active, that key gets its own slot. Until then the open digests are
    // the result.
    private suspend fun finish(engine: ColophonEngine, custody: KeyCustody, possession: TransitionPossessionPrf?, adopt: MutableList<String>, ownerId: String): HomesAppointment {
        val finishedAt = worker.nowMs
        // The engine is advanced to the current time before recording, so the homes and
        // controllers read next reflect it.
        engine.run { it.advance(finishedAt) }
        withContext(Dispatchers.IO) { worker.appointHomesOutcomeWrites(engine) }
        worker.reached(SessionWorker.AppointStep.RECORDED)
        val current = engine.run { it.homes() }
        val addedController = if (addedId != null) engine.run { it.controllers() }.firstOrNull { it.id == addedId } else null
        val homesDone = homes.all { h -> SessionWorker.isCurrent(h, current) }
        // With no key added, this is always true; a provisional controller does not count as
        // active.
        val keyDone = addedId == null || (addedController != null && !addedController.provisional)
        // Several homes can adopt the same digest, so duplicates are removed before returning.
        if (!homesDone || !keyDone) return HomesAppointment.Pending(adopt.distinct())
        val added = adding
        if (added != null && addedId != null) {
            val slots = engine.run { it.slots() }
            // Only when no slot belongs to the added key alone.
            if (slots.none { slot -> slot.controllers.map { it.id } == listOf(addedId) }) {
                // The session's signer adds the slot itself only when it
                // alone suffices: a raw, active control key under an add
                // threshold of one; otherwise the added key signs.
                val signer = engine.run { e ->
                    val own = e.controllers().firstOrNull { it.id == ownerId }
                    if (e.policy().addThreshold != 1uL || own == null || own.form != SignForm.RAW || !own.roles.contains(ControllerRole.CONTROL) || own.provisional || own.suspended) addedId else ownerId
                }
                val input = possession?.input
                val plan = SlotPlan(listOf(addedId), added.first.label)
                engine.execute(custody, worker.persistOn(engine)) { e ->
                    // Fresh random bytes for the slot, wiped afterwards.
                    val nonce = ByteArray(32)
                    SecureRandom().nextBytes(nonce)
                    try {
                        e.beginAddSlotWithSigners(listOf(signer), plan, input?.salt, input?.challenge, nonce)
                    } finally {
                        nonce.fill(0)
                    }
                }
            }
        }
        // Marked even when the slot already existed or no key was added.
        worker.reached(SessionWorker.AppointStep.SLOTTED)
        return HomesAppointment.Done
    }
}
